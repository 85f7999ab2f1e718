package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 35 of an FX rack slot.
 */
public final class SqFxBlock35<T extends SqMixerController> extends SqFxCommon {
    public SqFxBlock35(final T slot) {
        super(slot, 35);
    }
}
