package blob.slot;

import blob.channel.Channel;
import blob.spec.SpecFactory;
import blob.taps.TapSlot;
import blob.tree3.NodeBuilder;

/**
 * Base of the factories that make the taps of one route of a channel strip, one slot for each
 * position of the route's target channel.
 */
public abstract class RouteFactory<S extends NodeBuilder<?>> extends SpecFactory<TapSlot, S> {
	protected final Channel route;

	public RouteFactory(S node, Channel route) {
		super(node);
		this.route = route;
	}

	public abstract TapSlot createSlot(int index);
}
