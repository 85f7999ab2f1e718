package blob.supply;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

import java.util.function.Supplier;

/**
 * Stands for the channel whose value a knob edits.
 */
public final class KnobTarget {
    private Supplier<Channel> channel;
    private ChannelController<?> controller;

    /**
     * Makes the knob edit the channel the supplier gives, on the controller's console.
     */
    public void bind(Supplier<Channel> channel, ChannelController<?> controller) {
        this.channel = channel;
        this.controller = controller;
    }

    /**
     * The channel the knob edits; null before it is bound.
     */
    public Channel getChannel() {
        return channel == null ? null : channel.get();
    }
}
