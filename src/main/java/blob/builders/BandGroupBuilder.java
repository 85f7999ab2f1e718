/*
 * Assembles four band units under one bypass switch; the first and last bands also get a type
 * selector, and the finished array goes to setUnits.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.control.NegationConverter;
import blob.routing.BandBindings;
import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.model2.ValueModel;

public final class BandGroupBuilder extends ChannelBase {
	public BandGroupBuilder(BuildContext context, BandBindings view) {
		super(context);
		ValueModel<Boolean> bypass = context.controller.bindings.toggle(view.key(view.bypass()), false);
		context.handlers.addListener(bypass);
		// Enabled is the inverse of bypass, so with the false default the group starts enabled.
		setEnabled(new NegationConverter(bypass));
		ChannelEntry[] bands = new ChannelEntry[4];
		for (int i = 0; i < bands.length; ++i) {
			BandBuilder builder;
			// The last band is built with the literal index 3, which equals i only while the array
			// holds four entries.
			if (i == 0)
				builder = new TypedBandBuilder(context, 0, view, this, "pB1Type");
			else if (i + 1 == bands.length)
				builder = new TypedBandBuilder(context, 3, view, this, "pB4Type");
			else
				builder = new BandBuilder(context, i, view, this);
			bands[i] = builder;
		}
		setUnits(bands);
	}
}
