/*
 * Assembles a slot spec for a strip. It has an optional bypass and a level whose format depends on
 * the element kind. It also has an optional pan, plus one tap slot for each position of each route
 * on the strip's element, made by a TapFactory per route.
 */
package blob.fx;

import blob.control.NegationConverter;
import blob.style.ColorValue;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.routing5.Route;
import blob.slot.RouteFactory;
import blob.slot.SlotBuilder;
import blob.slot.SlotSpec;
import blob.taps.TapSlot;

import java.util.ArrayList;
import java.util.List;

public final class ChainFactory extends SlotBuilder<ChannelStrip> {
	public ChainFactory(final ChannelStrip node) { super(node); }

	@Override
	public final SlotSpec build() {
		final SlotSpec spec = new SlotSpec();
		if (node.hasRuleFor(7)) {
			final ValueModel<Boolean> model = bind(node.channelData.getSeparator(), false);
			spec.setBypass(new NegationConverter(model));
		}
		ColorValue color = config.levelFormat;
		// Elements of kind 100 take the pGain scale for level instead of the default level format.
		if (node.element.kind == 100) color = config.lookup("pGain");
		spec.setLevel(bind(node.channelData.getHead(), color));
		if (node.hasRuleFor(15)) spec.setPan(bind(node.channelData.getRoot(), config.panFormat));
		final List<TapSlot> slots = new ArrayList<>();
		for (final Route route : node.element.routes) {
			final RouteFactory factory = new TapFactory(node, (blob.channel.Channel) route.channel);
			// Slots are appended in route order, then position, so a route of size 3 followed by
			// one of size 2 yields five slots, indexed 0-2 and then 0-1 within their routes.
			for (int k = 0; k < route.getSize(); k++) slots.add(factory.createSlot(k));
		}
		spec.slots = slots.toArray(new TapSlot[0]);
		return spec;
	}
}
