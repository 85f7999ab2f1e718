package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 9 of an FX rack slot.
 */
public final class SqFxBlock9 extends SqFxCommon {
    public SqFxBlock9(final SqMixerController slot) {
        super(slot, 9);
    }
}
