package blob.channel9;

import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.routing.SlotOptionList;
import blob.taps.TapSlot;

/**
 * Selection list of slots that have an owner, limited to visible channels.
 */
public final class DynamicsProcessorList extends SlotOptionList {

	@SuppressWarnings({ "unchecked" })
	@Override
	public final Option<TapSlot>[] getOptions(ChannelController<?> mixerData) {
		// Keeps only slots that have an owner and whose channel is visible.
		return filterOptions(mixerData, ((strip, channel) -> {
			if (strip.getSource() == null) {
				return false;
			}
			return channel.isVisible();
		}));
	}


}
