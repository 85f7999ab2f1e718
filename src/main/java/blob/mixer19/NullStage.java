/*
 * A Stage that does nothing: it always reports itself available, and both configure and process
 * return at once without reading or changing anything.
 */
package blob.mixer19;

import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;

public final class NullStage implements Stage {
	@Override
	public final boolean isAvailable() {
		return true;
	}
	
	@Override
	public final void configure(int stageType, int channelId, ApplicationContext configGraph) {
	}
	
	@Override
	public final void process(boolean self, ChannelController<?> channel, int groupId,
		ApplicationContext routingGraph, ApplicationContext channelGraph) {
	}
}
