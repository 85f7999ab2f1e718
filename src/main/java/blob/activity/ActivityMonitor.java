package blob.activity;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows whether channels are active, each as told by the source it was attached with, and is
 * told each time a channel's activity is to be shown again.
 */
public abstract class ActivityMonitor {
    protected final ChannelController<?> controller;
    private final Map<Channel, Source> sources = new HashMap<>();

    protected ActivityMonitor(ChannelController<?> controller) {
        this.controller = controller;
    }

    /**
     * Takes the channel's source, replacing any earlier one, and shows the channel's activity.
     */
    public void attach(Channel channel, Source source) {
        sources.put(channel, source);
        onActivityChanged(channel);
    }

    public abstract void onActivityChanged(Channel channel);

    /**
     * A channel attached with no source is not active.
     */
    public final boolean isActive(Channel channel) {
        final Source source = sources.get(channel);
        return source != null && source.isActive();
    }

    /**
     * Tells whether a channel is active.
     */
    public interface Source {
        boolean isActive();
    }
}
