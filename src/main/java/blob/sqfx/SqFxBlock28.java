package blob.sqfx;

import blob.mixer11.SqMixerController;

/**
 * Effect type 28 of an FX rack slot, built with settings of its own kind.
 */
public final class SqFxBlock28 extends SqFxCommon {

    /**
     * Settings of effect type 28.
     */
    public static final class Config extends SqFxCommon.Config {
    }

    public final Config config;

    public SqFxBlock28(final SqMixerController slot, final Config config) {
        super(slot, 28);
        this.config = config;
    }
}
