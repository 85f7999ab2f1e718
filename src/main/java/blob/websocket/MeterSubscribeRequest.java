package blob.websocket;

import blob.subscription2.MeterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a channel meter subscription: its id, the interval in milliseconds, whether values are
 * sent binary, and the channels whose meters are wanted.
 */
public final class MeterSubscribeRequest {
	public int id;
	public int interval;
	public boolean binary;
	public List<Integer> channels = new ArrayList<>();

	/**
	 * One plain meter item for each channel, in the order given.
	 */
	public final List<MeterItem> toTargets() {
		var targets = new ArrayList<MeterItem>();
		for (int channel : channels) {
			var item = new MeterItem();
			item.type = 0;
			item.param = channel;
			targets.add(item);
		}
		return targets;
	}
}
