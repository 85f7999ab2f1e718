package blob.list;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Items of a selector list that depend on the channel being shown; bind fills them for that channel.
 */
public interface ListSource<T> {
    void bind(Channel channel, ChannelController<?> controller);

    /**
     * The labels of the items, in their order.
     */
    String[] rows();
}
