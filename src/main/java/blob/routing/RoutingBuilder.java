package blob.routing;

import blob.modules.PageBuilder;
import blob.track.ChannelTrack;

/**
 * Builds the routing module of a track.
 */
public abstract class RoutingBuilder<C extends ChannelTrack> extends PageBuilder<RoutingModule, C> {
	protected RoutingBuilder(C track) {
		super(track);
	}
}
