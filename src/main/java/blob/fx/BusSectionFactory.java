package blob.fx;

import blob.attr.Attributes;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.spec.SpecFactory;
import blob.text.ChannelText;

public final class BusSectionFactory extends SpecFactory<BusSection, ChannelStrip> {
	public BusSectionFactory(final ChannelStrip node) { super(node); }

	public final BusSection create() {
		final BusSection bus = new BusSection(node.channel, source);
		final Attributes attributes = bus.getAttributes();
		attributes.name = "busCfg";
		attributes.kind = 2;
		attributes.title = "Bus config";
		// The same model is bound as the link parameter and kept as the section's selector, so
		// both see one value.
		final ValueModel<Integer> model = bind(node.params.busParam(), 0, source.busRouter.route("sndTap"));
		bus.bindParam(ParamIds.SlotBase.LINK, model);
		bus.busSelector = model;
		// Text id 1554 with index 0 supplies the second bound parameter under key "sp".
		bus.bindParam("sp", bind(ChannelText.textFor(1554, node.params.textContext(), 0), 0, config.colorFor("btp")));
		return bus;
	}
}
