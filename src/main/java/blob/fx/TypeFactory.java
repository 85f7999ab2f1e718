package blob.fx;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.layout5.ChannelStrip;
import blob.source.ChoiceSource;
import blob.spec.SpecFactory;
import blob.unit.BandTypeOption;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;

public final class TypeFactory extends SpecFactory<ChannelBase, ChannelStrip> {
	private static final ChoiceSource firstBandTypes = () ->
			new ChoiceType("Type", new ChoiceOption[]{BandTypeOption.of(0, 0), BandTypeOption.of(4, 6), BandTypeOption.of(7, 11)});
	private static final ChoiceSource lastBandTypes = () ->
			new ChoiceType("Type", new ChoiceOption[]{BandTypeOption.of(0, 0), BandTypeOption.of(5, 7), BandTypeOption.of(11, 10)});

	public TypeFactory(final ChannelStrip node) { super(node); }

	public final ChannelBase create() {
		final ChannelBase spec = new ChannelBase(node);
		spec.setBypass(bind(node.params.bypassParam2(), false));
		// Rule 17 gives two bands, otherwise four; count is passed to every parameter lookup.
		final int count = node.hasRuleFor(17) ? 2 : 4;
		final ChannelUnit[] channels = new ChannelUnit[count];
		for (int index = 0; index < channels.length; index++) {
			final ChannelUnit unit = new ChannelUnit(index, spec);
			// Ids are shifted: frequency gets defaultId, gain qId, Q typeId.
			unit.setFrequency(binder.bind(node.params.freqParam(index, count), config.defaultId));
			store.register(unit.getFrequency());
			unit.setGain(binder.bind(node.params.gainParam(index, count), config.qId));
			store.register(unit.getGain());
			unit.setQ(binder.bind(node.params.qParam2(index, count), config.typeId));
			store.register(unit.getQ());
			// Only the first and last bands get a type selector; middle bands have none.
			if (index == 0) {
				unit.setType(binder.bind(node.params.typeParam(index, count), 0, firstBandTypes));
				store.register(unit.getType());
			}
			// With a single band both branches would run and the last set wins; counts here are 2
			// or 4.
			if (index == channels.length - 1) {
				unit.setType(binder.bind(node.params.typeParam(index, count), 0, lastBandTypes));
				store.register(unit.getType());
			}
			channels[index] = unit;
		}
		spec.setChannels(channels);
		// Monitor starts unset; ModelSwitch clears it again when selecting.
		spec.setMonitor(null);
		return spec;
	}
}
