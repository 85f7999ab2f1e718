package blob.dz;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A send slot of a strip, with the mode that tells how it is sent.
 */
public class SlotBase extends TapSlot {
    protected ValueModel<Integer> mode;

    public SlotBase(int channelIndex) {
        super(channelIndex);
    }

    /**
     * Called when the slot's values have been replaced.
     */
    public void onUpdate() {
    }

    /**
     * Whether the slot is sent on its own rather than with its group.
     */
    public boolean isIndividual() {
        return false;
    }
}
