package blob.state;

import blob.channel.Channel;
import blob.inserts.InsertSlot;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the sides of a console's effect racks are inserted: for each side, left and right of
 * each rack in turn, the one-based number of the strip whose insert takes it, 0 for none.
 */
public final class ControllerState {
	public final List<ValueModel<Integer>> connection = new ArrayList<>();
	private final ChannelController<?> controller;

	public ControllerState(ChannelController<?> controller) {
		this.controller = controller;
	}

	/**
	 * Reads the insert sources of the strips; a source numbers the rack sides from 1, as the insert
	 * selector lists them.
	 */
	public void load() {
		connection.clear();
		int sides = controller.device == null ? 0 : 2 * controller.device.racks.size();
		for (int i = 0; i < sides; i++) {
			connection.add(ParamFactory.create(0));
		}
		Channel[] strips = controller.strips == null ? new Channel[0] : controller.strips;
		for (int i = 0; i < strips.length; i++) {
			if (strips[i] == null) {
				continue;
			}
			for (InsertSlot slot : strips[i].insertSlots) {
				Integer source = slot.source == null ? null : slot.source.getValue();
				if (source != null && source > 0) {
					while (connection.size() < source) {
						connection.add(ParamFactory.create(0));
					}
					connection.get(source - 1).setValue(i + 1, this);
				}
			}
		}
	}
}
