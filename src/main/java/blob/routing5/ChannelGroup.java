/*
 * Wraps a channel list, storing the given list reference itself.
 */
package blob.routing5;

import java.util.List;

public final class ChannelGroup {

	public final List<Channel> channels;

	public ChannelGroup(List<Channel> channels) {
		this.channels = channels;
	}
}
