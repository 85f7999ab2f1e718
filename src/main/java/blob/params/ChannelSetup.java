package blob.params;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Ties a built channel to the controller it was built for, as registered with the channel.
 */
public class ChannelSetup {
	public final Channel channel;
	public final ChannelController<?> controller;

	public ChannelSetup(Channel channel, ChannelController<?> controller) {
		this.channel = channel;
		this.controller = controller;
		if (channel.frame != null)
			channel.layout.place(channel.frame);
	}
}
