package blob.wv;

import blob.channel.Channel;

/**
 * Applies the next value of a source to one part of a channel.
 */
public interface RouteOp
{
    void apply(Channel channel, Source source);

    /**
     * An operation made by a factory below, for one fixed part of the channel.
     */
    interface Kind extends RouteOp
    {
    }

    /**
     * Makes the operation that sets a channel's level.
     */
    final class Level
    {
        public Kind create()
        {
            return (channel, source) -> channel.level.setValue(source.read());
        }
    }

    /**
     * Makes the operation that sets a channel's balance.
     */
    final class Balance
    {
        public Kind create()
        {
            return (channel, source) -> channel.pan.setValue(source.read());
        }
    }
}
