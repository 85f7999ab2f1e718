package blob.keyboard;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * The channel that keys a filter of the controller, followed while the filter's panel is shown.
 */
public class KeyboardFilter {
    public final ChannelController<?> controller;
    private Channel channel;

    public KeyboardFilter(ChannelController<?> controller) {
        this.controller = controller;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * The keying channel, or null before one is set and after release.
     */
    public Channel getChannel() {
        return channel;
    }

    public void release() {
        channel = null;
    }
}
