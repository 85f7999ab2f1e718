package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 14 of an FX rack slot.
 */
public final class SqFxBlock14 extends SqFxCommon {
    public SqFxBlock14(final SqMixerController slot) {
        super(slot, 14);
    }
}
