package blob.effect;

import blob.config.ApplicationContext;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.version.Version;

/**
 * One firmware line of a console model: the versions it supports and the controller it builds;
 * once a console is connected, its name and the version it runs.
 */
public abstract class EffectBase {
    public final MixerModel model;
    public final int variant;
    public String name;
    public Version version;
    /**
     * The text form of the firmware's parameter tree; null where it has none.
     */
    public String definition;
    private final ApplicationContext settings = new ApplicationContext();

    protected EffectBase(MixerModel model, int variant) {
        this.model = model;
        this.variant = variant;
    }

    public abstract ChannelController<?> createController();

    public abstract Version[] getVersions();

    /**
     * The settings of the console this firmware runs on.
     */
    public ApplicationContext getSettings() {
        return settings;
    }
}
