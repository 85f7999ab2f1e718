package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 30 of an FX rack slot, built with its settings.
 */
public final class SqFxBlock30 extends SqFxCommon {
    public final SqFxCommon.Config config;

    public SqFxBlock30(final SqMixerController slot, final SqFxCommon.Config config) {
        super(slot, 30);
        this.config = config;
    }
}
