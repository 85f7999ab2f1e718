package blob.strip;

import blob.mixer20.ChannelController;
import blob.taps.TapSlot;

/**
 * A tap slot whose values follow the link state of its channel; it is synced again whenever that
 * state changes.
 */
public class SyncedSlot extends TapSlot {

    public SyncedSlot(int slotIndex) {
        super(slotIndex);
        this.slotIndex = slotIndex;
    }

    /**
     * Whether the slot takes part in the routing; by default while it is routed.
     */
    public boolean isActive() {
        return isRouted();
    }

    /**
     * Reads the slot's values again, so they show the controller's current state.
     */
    public void sync(ChannelController<?> controller) {
        if (level != null) {
            level.refresh();
        }
        if (enabled != null) {
            enabled.refresh();
        }
    }
}
