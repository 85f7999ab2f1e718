package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 8 of an FX rack slot.
 */
public final class SqFxBlock8 extends SqFxCommon {
    public SqFxBlock8(final SqMixerController slot) {
        super(slot, 8);
    }
}
