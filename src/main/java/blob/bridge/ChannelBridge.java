package blob.bridge;

import blob.channel.Channel;
import blob.channel.ChannelManager;
import blob.ez.AbstractStageEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a stage console's channels to the channel side of its stage: it keeps which channels are
 * linked to their partners now, as their value sync listeners report it.
 */
public final class ChannelBridge {
	public final ChannelManager channels;
	public final AbstractStageEngine<?> engine;
	private final List<Channel> linked = new ArrayList<>();

	public ChannelBridge(ChannelManager channels, AbstractStageEngine<?> engine) {
		this.channels = channels;
		this.engine = engine;
	}

	/**
	 * Takes the channel's link switch: on keeps the channel among the linked ones, off drops it.
	 */
	public void setLinked(Channel channel, boolean on) {
		linked.remove(channel);
		if (on) {
			linked.add(channel);
		}
	}

	/**
	 * The channels linked to their partners now.
	 */
	public List<Channel> getLinked() {
		return new ArrayList<>(linked);
	}
}
