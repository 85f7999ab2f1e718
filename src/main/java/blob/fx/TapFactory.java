/*
 * Creates one tap slot per route position, with an id offset from the route start. Every slot gets
 * a level, and only routes of kind 4 also get a registered tap choice and a pan.
 */
package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.slot.RouteFactory;
import blob.taps.TapSlot;

public final class TapFactory extends RouteFactory<ChannelStrip> {
	public TapFactory(final ChannelStrip node, final Channel channel) {super(node, channel);}

	@Override
	public final TapSlot createSlot(final int index) {
		// For a route starting at 8, index 2 gives tap id 10.
		final TapNode tap = new TapNode(route.start + index);
		tap.setLevel(bind(node.channelData.formatSpan(route, index, 0), config.levelFormat));
		if (route.kind == 4) {
			final ValueModel<Integer> link = binder.bind(node.channelData.formatRange(route, index, 0), 0, tap);
			tap.setTap(link);
			store.register(link);
			tap.setPan(bind(node.channelData.formatPoint(route, index), config.panFormat));
		}
		return tap;
	}
}
