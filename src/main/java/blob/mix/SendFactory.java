package blob.mix;

import blob.group.ChannelGroup;
import blob.mixerhost.ValueFactory;
import blob.stripconfig.ChannelConfig;
import blob.taps.TapSlot;
import blob.types.ParamTypes;

/**
 * Builds the sends of a strip to the channels of one group, one for each channel.
 */
public abstract class SendFactory<C extends ChannelConfig> {
    protected final C config;
    protected final ChannelGroup channel;
    protected final ValueFactory bindings;
    protected final ParamTypes params;

    protected SendFactory(C config, ChannelGroup channel) {
        this.config = config;
        this.channel = channel;
        this.bindings = new ValueFactory(config.bindings);
        this.params = config.paramIds;
    }

    public abstract TapSlot createSend(int index);
}
