package blob.data;

import blob.routing16.DeviceRoute;
import blob.tree4.PropertyObservable;

/**
 * A channel of the data tree that a wireless receiver channel can be routed to: the node whose
 * changes tell of a new route, and the route, null while none is set.
 */
public class DsChannel {
	public final PropertyObservable node;
	public DeviceRoute route;

	public DsChannel(PropertyObservable node) {
		this.node = node;
	}
}
