package blob.metering;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;

/**
 * The level source of a channel of a controller whose channels are not driven by strips of their
 * own: the default strip stands for every channel, whatever the kind of level.
 */
public final class ChannelMeter extends BaseChannelBinding {
    private final Channel channel;
    private final ChannelController<?> controller;
    @Mode
    private final int type;

    public ChannelMeter(Channel channel, ChannelController<?> controller, @Mode int type) {
        this.channel = channel;
        this.controller = controller;
        this.type = type;
    }

    public Channel getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }

    @Override
    public ChannelStrip getStrip() {
        return ChannelStrip.DEFAULT;
    }
}
