package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 12 of an FX rack slot.
 */
public final class SqFxBlock12 extends SqFxCommon {
    public SqFxBlock12(final SqMixerController slot) {
        super(slot, 12);
    }
}
