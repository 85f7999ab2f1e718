package blob.tfbinding;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;

/**
 * The headamp strip of a TF channel: an input channel is driven by the headamp of its own index,
 * a channel past the last headamp by none.
 */
public final class TfChannelBinding extends BaseChannelBinding {
    private final Channel channel;
    private final ChannelController<?> controller;

    public TfChannelBinding(Channel channel, ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }

    @Override
    public ChannelStrip getStrip() {
        int index = channel.info.index;
        if (index >= 0 && index < controller.channels.size()) {
            return controller.channels.get(index);
        }
        return ChannelStrip.DEFAULT;
    }
}
