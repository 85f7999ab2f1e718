package blob.channels;

import blob.channel.Channel;
import blob.device.BaseDevice;
import blob.group.ChannelGroup;

/**
 * A console model that names its channel groups by role, as its rule table refers to them, and
 * numbers them as its parameter paths read them (0 "In", 1 "Stereo In", 3 "FX", 4 "Aux",
 * 5 "Sub", 6 "Main", 8 "DCA"). The roles are the model's own groups, chosen by the sections the
 * rules give each role (no file names them): masterA the inputs, masterB the stereo line inputs
 * (the stereo group a model sizes and routes as its inputs, held in fxReturns; "Stereo In" paths
 * numbered after the inputs, with width), sendA the FX returns (the stereo busses, "FX" paths
 * with width), sendB the aux sends, busA the main outputs, busB the subgroups and busC the DCAs.
 * The model's tracks and stereo mix are its own.
 */
public abstract class ChannelSet extends BaseDevice {
	public final ChannelGroup masterA = numbered(inputs, 0);
	public final ChannelGroup masterB = numbered(fxReturns, 1);
	public final ChannelGroup sendA = numbered(busses, 3);
	public final ChannelGroup sendB = numbered(auxSends, 4);
	public final ChannelGroup busA = numbered(mainOut, 6);
	public final ChannelGroup busB = numbered(subs, 5);
	public final ChannelGroup busC = numbered(dcas, 8);

	/**
	 * Lays the strips out one slot a channel, stereo or not, as the model builds one strip a
	 * channel and its frames address a strip by its group's start and its index.
	 */
	@Override
	public void setup() {
		for (Channel strip : getStrips()) {
			strip.width = strip.length;
		}
		super.setup();
	}

	private static ChannelGroup numbered(ChannelGroup group, int channelId) {
		group.channelId = channelId;
		return group;
	}
}
