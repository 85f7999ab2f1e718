/*
 * Builds a routing spec for a strip. It holds a registered name value labelled with the given
 * label and a registered colour value that also drives the strip colour. When rule 0 applies, it
 * adds a link built from peak and RMS meter parameters.
 */
package blob.fx;

import blob.param.BindableValue;
import blob.io.ParamBinding;
import blob.param.ParamFactory;
import blob.style.ColorValue;
import blob.encoding.TextFormats;
import blob.meter.PeakMeter;
import blob.meter.RmsMeter;
import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.node2.IntProperty;
import blob.node2.Range;
import blob.dw.Link;
import blob.spec.RoutingSpec;
import blob.spec.SpecFactory;

public final class RoutingFactory extends SpecFactory<RoutingSpec, ChannelStrip> {
	private final String label;

	public RoutingFactory(final ChannelStrip node, final String label) {
		super(node);
		this.label = label;
	}

	public final RoutingSpec create() {
		final RoutingSpec routing = new RoutingSpec();
		final ValueModel<String> name = binder.bind(node.channelData.getPrefix(), "", TextFormats.label);
		store.register(name);
		routing.add(new BindableValue<>(name, label));
		ColorValue color = config.defaultColor;
		// Rule 18 swaps the default colour scale for the c2 scale.
		if (node.hasRuleFor(18)) color = config.lookup("c2");
		final ValueModel<Integer> value = binder.bind(node.channelData.getSuffix(), 0, color);
		routing.add(value);
		store.register(value);
		node.strip.bindColor(value);
		if (node.hasRuleFor(0)) {
			// For elements of kind 1, the strip at index length - 2 returns before any link is
			// added, so length 8 skips index 6 but not index 7.
			if (node.element.kind == 1 && node.index == node.element.length - 2) return routing;
			final ParamFactory<Integer> old = ParamFactory.create(null, null, 0, null,
					new PeakMeter.Peak(source, node.root, 0));
			final ParamFactory<Integer> scene = ParamFactory.create(null, null, 0, null,
					new RmsMeter.Rms(source, node.root, 0));
			// The RMS parameter is passed first and the peak second into the IntProperty, which is
			// the single range of the single link added.
			final IntProperty condition = new IntProperty(scene, old, "");
			routing.addLinks(new Link[]{new Link(new Range[]{condition}, "")});
		}
		return routing;
	}
}
