package blob.wv;

import blob.channel.Channel;

/**
 * One operation bound to the channel it applies to.
 */
public final class Route
{
    public final RouteOp op;
    public final Channel channel;

    public Route(RouteOp op, Channel channel)
    {
        this.op = op;
        this.channel = channel;
    }
}
