/*
 * Label model that shows which strip a connection slot points to. It is set only in the
 * constructor.
 */
package blob.label2;

import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.state.ControllerState;

public final class ChannelLabel extends ParamFactory<String> {
	private final ChannelController<?> controller;
	private final int pair, side;

	public ChannelLabel(ChannelController<?> controller, int pair, int side) {
		super(null);
		this.controller = controller;
		this.pair = pair;
		this.side = side;
		var state = new ControllerState(this.controller);
		state.load();
		// Pair 3, side 1 gives index 7. Zone 0 shows "Off", and zone 4 shows the label of
		// strips[3].
		int index = (this.pair << 1) + this.side;
		int zone = state.connection.get(index).getValue();
		if (zone == 0) {
			update("Off", null);
			return;
		}
		var strip = controller.strips[zone - 1];
		update(strip.slot.label, null);
	}
}
