/*
 * Builds a multi-band channel with a bypass and two or four band units. Each band binds and
 * registers frequency, gain and Q ranges derived from its index and the band count. The first and
 * last bands also get a type choice, each from its own option list.
 */
package blob.fx;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.layout5.ChannelStrip;
import blob.source.ChoiceSource;
import blob.spec.SpecFactory;
import blob.types.TypeHandler;
import blob.channel.ChoiceFactory;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;

public final class TypeFactory extends SpecFactory<ChannelBase, ChannelStrip> implements TypeHandler<ChannelBase> {
	/**
	 * The first-band and last-band lists differ except for the option built with 0, 0, which both
	 * share.
	 */
	private static final ChoiceSource firstBandTypes = () ->
			new ChoiceType("Type", new ChoiceOption[]{ChoiceFactory.option(0, 0), ChoiceFactory.option(4, 6), ChoiceFactory.option(7, 11)});
	private static final ChoiceSource lastBandTypes = () ->
			new ChoiceType("Type", new ChoiceOption[]{ChoiceFactory.option(0, 0), ChoiceFactory.option(5, 7), ChoiceFactory.option(11, 10)});

	public TypeFactory(final ChannelStrip node) { super(node); }

	@Override
	public final ChannelBase create() {
		final ChannelBase spec = new ChannelBase(node);
		spec.setBypass(bind(node.channelData.getFlag(), false));
		// Rule 17 cuts the band count from four to two, and count feeds every range call below.
		final int count = node.hasRuleFor(17) ? 2 : 4;
		final ChannelUnit[] channels = new ChannelUnit[count];
		for (int index = 0; index < channels.length; index++) {
			final ChannelUnit unit = new ChannelUnit(index, spec);
			// Frequency, gain and Q take the band formats.
			unit.setFrequency(binder.rangeParam(node.channelData.offsetRange(index, count), config.bandFrequencyFormat));
			store.register(unit.getFrequency());
			unit.setGain(binder.rangeParam(node.channelData.clampRange(index, count), config.bandGainFormat));
			store.register(unit.getGain());
			unit.setQ(binder.rangeParam(node.channelData.spanRange(index, count), config.bandWidthFormat));
			store.register(unit.getQ());
			// Count is 2 or 4, so no band takes both type bindings. With two bands, index 0 and 1
			// are first and last; with four, the middle bands 1 and 2 get no type.
			if (index == 0) {
				unit.setType(binder.bind(node.channelData.pairRange(index, count), 0, firstBandTypes));
				store.register(unit.getType());
			}
			if (index == channels.length - 1) {
				unit.setType(binder.bind(node.channelData.pairRange(index, count), 0, lastBandTypes));
				store.register(unit.getType());
			}
			channels[index] = unit;
		}
		spec.setUnits(channels);
		// The target is cleared to null only after the units have been set.
		spec.setTarget(null);
		return spec;
	}
}
