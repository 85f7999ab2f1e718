package blob.data;

import blob.channel.Channel;
import blob.mixer20.ChannelController;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel strips of the mixer in their order: for each its index, type and whether it is
 * stereo.
 */
public final class ChannelArchitecture {
	public int channelCount;
	public List<Strip> strips = new ArrayList<>();

	public ChannelArchitecture(ChannelController<?> console) {
		this.channelCount = console.getChannelCount();
		for (int i = 0; i < console.strips.length; i++) {
			strips.add(new Strip(i, console.strips[i]));
		}
	}

	/**
	 * One channel strip.
	 */
	public static final class Strip {
		public int index;
		public int type;
		public String typeName;
		public boolean stereo;

		public Strip(int index, Channel channel) {
			this.index = index;
			this.type = channel.type;
			this.typeName = Channel.typeName(channel.type);
			this.stereo = channel.stereo;
		}
	}
}
