package blob.node;

import blob.mixer20.ChannelController;
import blob.channel.Channel;

/**
 * Something that can connect to a channel.
 */
public interface Connector<T>
  {
  /**
   * Called with the source, the channel and its controller when a node is bound.
   */
  public void bind(T source, Channel channel, final ChannelController<?> controller0);
  }
