package blob.fxrack;

import blob.block.BlockIndex;
import blob.em.NodeMarker;
import blob.mixer20.ChannelController;
import blob.param.ParamFactory;

import java.util.List;

/**
 * The name of what an effect rack shows on one of its pages: the name of the rack's slot for that
 * page, or the rack's own name where it has no such slot.
 */
public final class RackNameParam extends ParamFactory<String> {

	public RackNameParam(final ChannelController<?> controller, final int rackIndex, final int page) {
		super(nameOf(controller.device.racks.get(rackIndex), page));
	}

	private static String nameOf(final BlockIndex<?> rack, final int page) {
		final List<NodeMarker> slots = rack.getSlots();
		return page >= 0 && page < slots.size() ? slots.get(page).getName() : rack.getName();
	}
}
