/*
 * Completes input routing with an empty output set and a single AUX1-4 aux block, which is
 * registered for removal, exposed as the "auxBlocks" input and made the only aux group.
 */
package blob.routing12;

import blob.handler2.HandlerRegistry;
import blob.host.ChannelHost;
import blob.param.ParamFactory;
import blob.model2.ValueModel;

/**
 * Input routing with the AUX1-4 block and no output blocks.
 */
public final class AuxInRouting
extends InputRouting {

	public AuxInRouting(ChannelHost source, HandlerRegistry j) {
		super(source, j);

		this.outBlocks = new ValueModel[0];
		this.auxInBlock = source.bindingFactory.bind("/config/routing/IN/AUX1-4", 0);
		j.onRemoved(this.auxInBlock);
		addInput("auxBlocks", this.auxInBlock).node().commit();
		this.auxGroups = ParamFactory.collect(new ValueModel[] { this.auxInBlock });
	}
}
