package blob.routing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.strip.StripModel;
import blob.taps.TapSlot;

/**
 * A fader strip whose slots are picked from a list of the tap slots of a mixer's channels; each
 * kind of list says which slots it offers.
 */
public abstract class SlotOptionList extends StripModel {

	/**
	 * The slots this list offers for the mixer.
	 */
	public abstract Option<TapSlot>[] getOptions(ChannelController<?> mixer);

	/**
	 * The tap slots of every channel of the mixer that the filter accepts, in channel order, each
	 * under the index of its channel.
	 */
	@SuppressWarnings("unchecked")
	protected Option<TapSlot>[] filterOptions(ChannelController<?> mixer, BiPredicate<TapSlot, Channel> filter) {
		List<Option<TapSlot>> options = new ArrayList<>();
		for (Channel channel : mixer.strips) {
			for (TapSlot slot : channel.taps.slots) {
				if (filter.test(slot, channel)) {
					options.add(Option.of(slot, slot.channelIndex));
				}
			}
		}
		return options.toArray(new Option[0]);
	}
}
