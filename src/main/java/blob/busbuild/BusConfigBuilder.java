/*
 * Builds the bus config control for an ElementNode. It reads the node's bus config key and, only
 * if one exists, creates a ControlBase with its attributes filled in and its bus type slot bound
 * to a choice model on that key.
 */
package blob.busbuild;

import blob.model2.ValueModel;
import blob.block.BlockBuilder;
import blob.dw.ParamIds;
import blob.busnode.ElementNode;
import blob.tree4.ControlBase;
import blob.params.ParameterDef;

/**
 * Bus config control builder.
 */
public final class BusConfigBuilder extends BlockBuilder<ControlBase, ElementNode> {

	/**
	 * Instantiate.
	 */
	public BusConfigBuilder(ElementNode owner) {
		super(owner);
	}

	/**
	 * Build component, or null when the node has no bus config key.
	 */
	public final ControlBase buildBusConfig() {
		String control = this.owner.params.busConfigKey();
		if (control == null) {
			return null;
		}
		ControlBase self = new ControlBase();
		ParameterDef def = self.getAttributes();
		def.key = "busCfg";
		def.kind = 2;
		def.title = "Bus config";
		ValueModel type = this.bindings.bindChoice(control, 0, this.formats
				.lookup("bt"));
		self.bindSlot(ParamIds.Slots.busType, type);
		// The same choice model that was bound to the slot is registered with the removal
		// handlers.
		this.handlers.onRemoved(type);
		return self;
	}
}
