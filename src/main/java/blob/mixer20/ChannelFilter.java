/*
 * Decides, per channel, which strips getStrips keeps; a null filter keeps every strip.
 */
package blob.mixer20;

import blob.channel.Channel;

public interface ChannelFilter {
	boolean includeChannel( Channel channel);
}
