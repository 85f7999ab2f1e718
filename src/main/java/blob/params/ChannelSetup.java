package blob.params;

import blob.channel.Channel;
import blob.channel.ChannelInfo;
import blob.mixer20.ChannelController;

/**
 * Ties a built channel to the controller it was built for, as registered with the channel, and
 * gives the channel its place and its info, indexed by its position among all built channels.
 */
public class ChannelSetup {
	public final Channel channel;
	public final ChannelController<?> controller;

	public ChannelSetup(Channel channel, ChannelController<?> controller) {
		this.channel = channel;
		this.controller = controller;
		if (channel.frame != null) {
			channel.layout.place(channel.frame);
			channel.info = new ChannelInfo(channel.label, channel.name, channel.frame.id);
			channel.info.index = channel.frame.id;
		}
	}
}
