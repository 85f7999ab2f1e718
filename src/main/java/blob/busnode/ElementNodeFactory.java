/*
 * Creates ElementNode instances that all share one rule table, built once from the source's device
 * after source.prepare() has run.
 */
package blob.busnode;

import blob.busdef.BusElementList;
import blob.util.ObservableRegistry;
import blob.device.BaseDevice;
import blob.model.ModelData;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Bus element node factory.
 */
public final class ElementNodeFactory extends SlotBuilder<ModelData> {

	/**
	 * Construction rules.
	 */
	RuleTable rules;

	/**
	 * Instantiate.
	 */
	public ElementNodeFactory(ModelData source, ControllerSettings settings) {
		super(source, settings);
		BaseDevice owner = source.model;
		source.prepare();
		this.rules = new BusElementList(owner);
	}

	/**
	 * Create element node.
	 */
	@Override
	public final NodeBuilder<ModelData> createElement(Channel conn) {
		// Each node gets a fresh provider from the source but shares the same rules object.
		ObservableRegistry.Provider props = source.provider();
		return new ElementNode(this, conn, this.rules, props);
	}
}
