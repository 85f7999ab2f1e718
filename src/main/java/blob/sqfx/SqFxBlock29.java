package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 29 of an FX rack slot, built with its settings.
 */
public final class SqFxBlock29 extends SqFxCommon {
    public final SqFxCommon.Config config;

    public SqFxBlock29(final SqMixerController slot, final SqFxCommon.Config config) {
        super(slot, 29);
        this.config = config;
    }
}
