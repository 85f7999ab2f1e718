package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 13 of an FX rack slot.
 */
public final class SqFxBlock13 extends SqFxCommon {
    public SqFxBlock13(final SqMixerController slot) {
        super(slot, 13);
    }
}
