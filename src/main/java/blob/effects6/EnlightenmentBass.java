package blob.effects6;

import blob.keys.ParamKeys;

/**
 * Bass enhancer from slot 0: the harmonics it adds below the frequency, and their amount.
 */
public final class EnlightenmentBass extends EffectBase {

	protected EnlightenmentBass(VirtualInternalFx fx) {
		super(fx);
	}

	@Override
	public final void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		addParam("freq", p.getParam("frequency").range("Frequency", 20, 250, 1, true, " Hz", 0, 0.5f));
		addParam("amount", p.getParam("amount").range("Amount", 0, 100, 1, false, " %", 0, 0.5f));
		addParam("harmonics", p.getParam("harmonics").range("Harmonics", 0, 100, 1, false, " %", 0, 0.5f));
		addParam("gain", p.getParam("gain").range("Gain", -20, 20, 1, false, " dB", 0, 0.5f));
		addParam(ParamKeys.ACTIVE, p.getParam("active").createToggle("I/O"));
	}

	@Override
	public final String getDisplayName() {
		return "Enlightenment Bass";
	}

	@Override
	public final String getCategory() {
		return "Dynamics";
	}
}
