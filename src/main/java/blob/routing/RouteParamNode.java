package blob.routing;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A send of a channel whose values come from a level record of the frame: its level, and where
 * the send has them, its trim, its inverted flag and its on state.
 */
public class RouteParamNode extends TapSlot {
	public ValueModel<Float> trim;
	public ValueModel<Boolean> inverted;
	public ValueModel<Integer> onState;

	public RouteParamNode(int channelIndex) {
		super(channelIndex);
	}
}
