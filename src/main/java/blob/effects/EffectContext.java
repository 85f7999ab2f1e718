package blob.effects;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Where an effect's processing is shown: the channel it belongs to and the console's controller.
 */
public final class EffectContext {
    public final Channel channel;
    public final ChannelController<?> controller;

    public EffectContext(Channel channel, ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }
}
