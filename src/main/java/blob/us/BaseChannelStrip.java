/*
 * Base for channel strip builders: it creates the strip's path builder from a supplied factory and
 * exposes that one object under two field names.
 */
package blob.us;

import blob.mixer20.ChannelController;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.rule.RuleTable;
import blob.channel.Channel;
import blob.handler2.LabelSource;
import blob.handler2.PathBuilderFactory;

public abstract class BaseChannelStrip<T extends LabelSource, C extends ChannelController<?>> 
extends NodeBuilder<C> {
	public final T pathBuilder;
	/**
	 * The path builder, under the name the strip factories use.
	 */
	public final T params;
	
	public BaseChannelStrip(SlotBuilder<C> factory, Channel channel, RuleTable flow, 
			PathBuilderFactory<T> buffers) {
		super(factory, channel, flow);
		// The factory receives this strip while its constructor is still running, so subclass
		// fields are not yet set when it is called.
		pathBuilder = buffers.createPathBuilder(this);
		params = pathBuilder;
	}
}
