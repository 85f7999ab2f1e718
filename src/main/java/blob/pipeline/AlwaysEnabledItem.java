/*
 * A synced tap slot whose isActive check is final and fixed to true, so it reports active whatever
 * else its state holds.
 */
package blob.pipeline;

import blob.strip.SyncedSlot;

public final class AlwaysEnabledItem extends SyncedSlot {

    public AlwaysEnabledItem(int slotIndex) {
        super(slotIndex);
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
