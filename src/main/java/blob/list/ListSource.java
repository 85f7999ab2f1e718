package blob.list;

import blob.channel.Channel;
import blob.device.Controller;

/**
 * Items of a selector list that depend on the channel being shown; bind fills them for that channel.
 */
public interface ListSource<T> {
    void bind(Channel channel, Controller<?> controller);
}
