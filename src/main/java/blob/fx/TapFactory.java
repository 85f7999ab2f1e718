package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.route.RouteDef;
import blob.slot.RouteFactory;
import blob.taps.TapSlot;

public final class TapFactory extends RouteFactory<ChannelStrip> {
	public TapFactory(final ChannelStrip node, final RouteDef channel) {super(node, channel);}

	@Override
	public final TapSlot createSlot(final int index) {
		// Tap ids are global: a route starting at 8 gives ids 8, 9 and so on.
		final TapNode tap = new TapNode(route.startIndex + index);
		tap.setLevel(bind(node.params.levelParam(route, index, 0), config.unityGain));
		// Only route type 4 gets mute and pan; other taps carry level alone.
		if (route.type == 4) {
			// The tap itself supplies the mute choices.
			final ValueModel<Integer> link = binder.bind(node.params.muteParam(route, index, 0), 0, tap);
			tap.setMute(link);
			store.register(link);
			tap.setPan(bind(node.params.panParam(route, index), config.panId));
		}
		return tap;
	}
}
