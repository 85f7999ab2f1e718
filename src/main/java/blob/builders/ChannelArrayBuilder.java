/*
 * Builds a ChannelParams node that holds one hold toggle per hardware hold, each bound to its key
 * in the route set and registered for updates.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.modules.BaseBuilder;
import blob.dw.ChannelParams;
import blob.tree3.NodeBuilder;
import blob.routeset.RouteSet;
import blob.model2.ValueModel;

public final class ChannelArrayBuilder extends BaseBuilder<ChannelParams, NodeBuilder<?>> {
	private final RouteSet source;
	
	public ChannelArrayBuilder(BuildContext context, RouteSet params) {
		super(context);
		source = params;
	}
	
	public final ChannelParams build() {
		ChannelParams node = new ChannelParams(controller);
		ValueModel[] holdParams = new ValueModel[controller.hardware.holds.count];
		for (int i = 0; i < holdParams.length; ++i) {
			holdParams[i] = controller.bindings.toggle(source.key(source.hold(i)), false);
			handlers.addListener(holdParams[i]);
		}
		node.setPrimaryValues(holdParams);
		// Outside compact mode the same array also serves as the secondary values, so both slots
		// share one set of models.
		if (!controller.options.compact)
			node.setSecondaryValues(holdParams);
		return node;
	}
}
