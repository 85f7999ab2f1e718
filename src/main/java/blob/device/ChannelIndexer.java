package blob.device;

import blob.channel.Channel;

/**
 * Gives the position of the j-th channel of a channel type among all the console's channels.
 */
public interface ChannelIndexer
{
	int getIndex(Channel channel, int j);
}
