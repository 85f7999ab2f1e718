/*
 * Creates a BusSection for a strip and labels it as the bus config control. It binds its link slot
 * to a query value, which also becomes the section's busSelector, and binds an "sp" value read
 * from a channel text key.
 */
package blob.fx;

import blob.params.ParameterDef;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.spec.SpecFactory;
import blob.text.ChannelText;

public final class BusSectionFactory extends SpecFactory<BusSection, ChannelStrip> {
	public BusSectionFactory(final ChannelStrip node) { super(node); }

	public final BusSection create() {
		final BusSection bus = new BusSection(node.root, source);
		final ParameterDef attributes = bus.getAttributes();
		attributes.name = "busCfg";
		attributes.kind = 2;
		attributes.title = "Bus config";
		final ValueModel<Integer> model = bind(node.channelData.getQuery(), 0, config.lookup("sndTap"));
		bus.bind(ParamIds.SlotBase.LINK, model);
		// This is the same model instance bound to LINK, so dataChanged and bindListeners in
		// BusSection act on the bound value.
		bus.busSelector = model;
		bus.bind("sp", bind(ChannelText.textFor(1554, node.channelData.baseCode(), 0), 0, config.lookup("btp")));
		return bus;
	}
}
