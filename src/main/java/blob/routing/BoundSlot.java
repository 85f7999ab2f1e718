package blob.routing;

import blob.mixer20.ChannelController;

/**
 * A send slot whose bindings are taken up from its controller before the controller builds its
 * channel map.
 */
public interface BoundSlot {

	void bind(ChannelController<?> controller);
}
