package blob.us;

import blob.mixer20.ChannelController;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.rule.RuleTable;
import blob.routing5.ChannelElement;
import blob.vd.PathBase;
import blob.handler2.PathBuilderFactory;

/**
 * The path builder is created exactly once and shared by every feature builder of the strip.
 */
public abstract class BaseChannelStrip<T extends PathBase, C extends ChannelController<?>> 
extends NodeBuilder<C> {
	public final T pathBuilder;
	
	public BaseChannelStrip(SlotBuilder<C> factory, ChannelElement channel, RuleTable flow, 
			PathBuilderFactory<T> buffers) {
		super(factory, channel, flow);
		// This call hands this to the factory before subclass fields are set, so the factory must
		// not read them.
		pathBuilder = buffers.createPathBuilder(this);
	}
}
