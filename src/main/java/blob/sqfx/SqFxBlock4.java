package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 4 of an FX rack slot.
 */
public final class SqFxBlock4 extends SqFxCommon {
    public SqFxBlock4(final SqMixerController slot) {
        super(slot, 4);
    }
}
