package blob.websocket;

import blob.subscription2.MeterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a meter subscription in the second form: its id, the interval in milliseconds, whether
 * values are sent binary, and the meter items, each with its type and parameter.
 */
public final class Meter2Request {
	public int id;
	public int interval;
	public boolean binary;
	public List<MeterItem> items = new ArrayList<>();

	public final List<MeterItem> toTargets() {
		return new ArrayList<>(items);
	}
}
