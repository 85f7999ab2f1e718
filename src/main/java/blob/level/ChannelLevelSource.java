package blob.level;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.mixer20.ChannelStrip;

/**
 * The level source of a channel on a console without headamp strips: the channel's level is
 * never driven by a strip, so the default strip stands for it.
 */
public final class ChannelLevelSource extends BaseChannelBinding {
    private final Channel channel;

    public ChannelLevelSource(Channel channel) {
        this.channel = channel;
    }

    @Override
    public ChannelStrip getStrip() {
        return ChannelStrip.DEFAULT;
    }
}
