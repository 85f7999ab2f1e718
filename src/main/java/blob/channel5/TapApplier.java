package blob.channel5;

import blob.dz.StripNode;
import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * Gives every send slot of a strip the strip's own tap choice.
 */
public final class TapApplier {
    public final ValueModel<Integer> tap;
    public final StripNode strip;

    public TapApplier(ValueModel<Integer> tap, StripNode strip) {
        this.tap = tap;
        this.strip = strip;
        for (TapSlot slot : strip.slots) {
            slot.setTap(tap);
        }
    }
}
