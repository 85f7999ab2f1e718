package blob.busbuild;

import blob.block.BlockBuilder;
import blob.busnode.NodeBase;
import blob.params.ElementParams;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;

/**
 * Defaults control builder.
 */
public final class DefaultsBuilder<T extends ElementParams>
	extends BlockBuilder<ControlBase, NodeBase<?, T>>
{

	/**
	 * Instantiate.
	 */
	public DefaultsBuilder(NodeBase<?, T> owner) {
		super(owner);
	}

	/**
	 * Build component: the node's defaults control, named after the node.
	 */
	public final ControlBase build() {
		ControlBase self = new ControlBase();
		ParameterDef def = self.getAttributes();
		def.key = "defaults";
		def.title = this.owner.label() + " defaults";
		return self;
	}
}
