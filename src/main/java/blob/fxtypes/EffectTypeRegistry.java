/*
 * Adds three choice types to the inherited effect type table after the parent's own registrations
 * run. neqTypeF gets six options, preampLc gets five, and ufxCm gets four named models.
 */
package blob.fxtypes;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.devices2.ExtendedMixerDevice;
import blob.fx.EffectTypeTable;
import blob.channel.ChoiceFactory;

public final class EffectTypeRegistry
		extends EffectTypeTable {
	public EffectTypeRegistry(final ExtendedMixerDevice psn) {
		super(psn);
	}

	@Override
	public final void registerTypes() {
		super.registerTypes();

		final ChoiceType neutralize = new ChoiceType("Type",
				new ChoiceOption[] {
						ChoiceFactory.option(0x7, 0x504),
						ChoiceFactory.option(0x8, 0x004),
						ChoiceFactory.option(0xa, 0x204),
						ChoiceFactory.option(0x12, 0x404),
						ChoiceFactory.option(0x4, 0x001),
						ChoiceFactory.option(0x0, 0x000) }
		);
		types.put("neqTypeF", neutralize);

		final ChoiceType filterType = new ChoiceType("Type",
				new ChoiceOption[] {
						ChoiceFactory.option(23, 0x05),
						ChoiceFactory.option(24, 0x00),
						ChoiceFactory.option(25, 0x01),
						ChoiceFactory.option(26, 0x02),
						ChoiceFactory.option(21, 0x03)
				});
		types.put("preampLc", filterType);

		// Unlike the two types above, these options carry names written here instead of being
		// built by ChoiceFactory.
		final ChoiceType ducker = new ChoiceType("Model",
				new ChoiceOption[] {
						new ChoiceOption("Gate", 12, 0x00),
						new ChoiceOption("Expander", 19, 0x02),
						new ChoiceOption("Compressor", 20, 0x03),
						new ChoiceOption("Ducker", 7, 0x01)
				});
		types.put("ufxCm", ducker);
	}
}
