package blob.mixer20;

import blob.channels.Channel;

/**
 * A null filter passed to getStrips includes every strip.
 */
public interface ChannelFilter {
	boolean includeChannel( Channel channel);
}
