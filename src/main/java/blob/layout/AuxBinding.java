package blob.layout;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.mixer20.ChannelStrip;

/**
 * Binds a channel's aux selection to a strip driven by the level of the channel's processing.
 */
public final class AuxBinding extends BaseChannelBinding {
    private final Channel channel;

    public AuxBinding(Channel channel) {
        this.channel = channel;
    }

    @Override
    public ChannelStrip getStrip() {
        if (channel.processing == null || channel.processing.level == null) {
            return ChannelStrip.DEFAULT;
        }
        return new ChannelStrip(channel.processing.level, null);
    }
}
