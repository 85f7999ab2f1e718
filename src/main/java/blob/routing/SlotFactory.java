package blob.routing;

import blob.channel.Channel;
import blob.modules.PageBuilder;
import blob.taps.TapSlot;
import blob.track.ChannelTrack;

/**
 * Builds the send slots of a track to one channel, one for each of the channel's positions.
 */
public abstract class SlotFactory<C extends ChannelTrack> extends PageBuilder<TapSlot[], C> {
	protected final Channel channel;

	protected SlotFactory(C track, Channel channel) {
		super(track);
		this.channel = channel;
	}

	public abstract TapSlot createSlot(int index);

	@Override
	public TapSlot[] build() {
		TapSlot[] slots = new TapSlot[channel.length];
		for (int i = 0; i < slots.length; i++)
			slots[i] = createSlot(i);
		return slots;
	}
}
