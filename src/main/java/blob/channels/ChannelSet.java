package blob.channels;

import blob.device.BaseDevice;
import blob.group.ChannelGroup;

/**
 * A console model that names its channel groups by role: two masters, the tracks, two sends, the
 * stereo mix and three buses, to which the rule tables refer.
 */
public abstract class ChannelSet extends BaseDevice {
	public final ChannelGroup masterA = new ChannelGroup("masterA", "masterA", 0);
	public final ChannelGroup masterB = new ChannelGroup("masterB", "masterB", 1);
	public final ChannelGroup track = new ChannelGroup("track", "track", 2);
	public final ChannelGroup sendA = new ChannelGroup("sendA", "sendA", 3);
	public final ChannelGroup sendB = new ChannelGroup("sendB", "sendB", 4);
	public final ChannelGroup stMix = new ChannelGroup("stMix", "stMix", 5);
	public final ChannelGroup busA = new ChannelGroup("busA", "busA", 6);
	public final ChannelGroup busB = new ChannelGroup("busB", "busB", 7);
	public final ChannelGroup busC = new ChannelGroup("busC", "busC", 8);
}
