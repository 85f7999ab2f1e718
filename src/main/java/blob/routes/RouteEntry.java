package blob.routes;

import blob.channel.Channel;
import blob.processing.Processor;

/**
 * One route of a routing: the channel it comes from, that channel's processor, and the index of
 * the target it feeds.
 */
public class RouteEntry {
    public final Channel channel;
    public final Processor owner;
    public int index;

    public RouteEntry(Channel channel, Processor owner, int index) {
        this.channel = channel;
        this.owner = owner;
        this.index = index;
    }
}
