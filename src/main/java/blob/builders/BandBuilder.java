/*
 * Builds one band unit, binding its frequency, gain and Q from the band's keys and registering
 * each value with the listener hub so it tracks updates.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.math.Decibels;
import blob.routing.BandBindings;
import blob.channel.ChannelUnit;
import blob.types.ParamTypes;
import blob.model2.ValueModel;

public class BandBuilder extends ChannelUnit {
	BandBuilder(BuildContext context, int index, BandBindings view, BandGroupBuilder builder) {
		super(index, builder);
		// Frequency defaults come from 16326 + 36978 * (index / 4): index 0 gives 16326, index 1
		// gives 25570.5 and index 3 gives 44059.5, because float division keeps the fractions.
		ParamTypes types = context.paramIds;
		// Default frequencies are spread out by band index.
		ValueModel freq = context.controller.bindings.number(view.key(view.frequency(index)),
				16326f + 36978f * (index / 4f), types.frequency);
		setFrequency(freq);
		context.handlers.addListener(freq);
		ValueModel gain = context.controller.bindings.number(view.key(view.gain(index)),
				(float) Decibels.toValue(0f), types.bandGain);
		setGain(gain);
		context.handlers.addListener(gain);
		ValueModel ratio = context.controller.bindings.number(view.key(view.q(index)),
				3763f, types.bandQ);
		setQ(ratio);
		context.handlers.addListener(ratio);
	}
}
