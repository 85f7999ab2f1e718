package blob.app;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.model.StripModel;

/**
 * The controller of a mixer whose strips are built with simple or detailed parameter paths: its
 * device model, laid out by {@link #prepare()} before the strips' rule table reads it.
 */
public abstract class MixerApp extends StripModel<BaseDevice> {
    public final BaseDevice device;

    public MixerApp(EffectBase context) {
        super(context);
        device = model;
    }

    /**
     * Whether the strips are built with the detailed paths, as the extended options of the
     * current settings ask.
     */
    public boolean isDetailed() {
        return config != null && config.options.isExtended();
    }

    /**
     * Lays the groups of the device model out one after another.
     */
    public void prepare() {
        device.setup();
    }
}
