package blob.slots;

import blob.channel.Channel;
import blob.channels.ChannelGrid;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;
import blob.strips.SlotProvider;

import java.util.List;

/**
 * The channels of a slot view as a grid of cells, one for each channel given.
 */
public class ChannelList extends ChannelGrid {
	public ChannelList(ScreenManager context, ChannelController<?> controller, List<Channel> channels,
			SlotProvider slots, boolean editable) {
		super(context, controller, channels, slots, editable);
	}
}
