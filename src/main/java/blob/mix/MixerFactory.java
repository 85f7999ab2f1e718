package blob.mix;

import blob.module.ModuleFactory;
import blob.stripconfig.ChannelConfig;

/**
 * Builds the mix of a strip; applyLevels then fits its sends to the links of their targets.
 */
public abstract class MixerFactory<C extends ChannelConfig> extends ModuleFactory<MixSettings, C> {
    public boolean excludeEnabled;

    protected MixerFactory(C config) {
        super(config);
    }

    public abstract void applyLevels(MixSettings base);
}
