package blob.channel6;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.taps.TapProvider;
import blob.taps.TapSlot;

/**
 * The taps of a channel to the mixes of its controller: its send slots, those whose target the
 * controller has.
 */
public final class MixTapModel implements TapProvider {
	private final ChannelController<?> mix;

	public MixTapModel(ChannelController<?> mix) {
		this.mix = mix;
	}

	@Override
	public TapSlot[] getTaps(Channel channel) {
		if (channel.taps == null) return new TapSlot[0];
		return java.util.Arrays.stream(channel.taps.slots)
				.filter(tap -> mix.findChannel(tap.targetId) != null)
				.toArray(TapSlot[]::new);
	}
}
