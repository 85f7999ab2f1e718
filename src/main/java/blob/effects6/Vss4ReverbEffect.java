package blob.effects6;

import blob.keys.ParamKeys;

/**
 * Vss4 effect
 */
public final class Vss4ReverbEffect extends EffectBase {

	protected Vss4ReverbEffect(VirtualInternalFx fx) {
		super(fx);
	}

	@Override
	public final void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		addParam("earlyLvl", p.getParam("earlyLevel").range("Early Level", -100, 0, 1, false, " dB", 0, 0.8f));
		addParam("revLvl", p.getParam("reverbLevel").range("Rev. Level", -100, 0, 1, false, " dB", 0, 0.8f));
		addParam("revDelay", p.getParam("reverbDelay").range("Rev. Delay", 0, 200, 1, false, " ms", 0, 0));
		addParam("decay", p.getParam("decay").range("Decay", 0.1f, 20, 0.1f, true, " s", 2, 0.4f));
		addParam("hiDecay", p.getParam("hiDecay").range("High Decay", 0.1f, 2.5f, 0.01f, false, "", 2, 0.4f));
		addParam("mix", p.getParam("mix").range("Mix", 0, 100, 1, false, " %", 0, 1));
		addParam(ParamKeys.ACTIVE, p.getParam("active").createToggle("I/O"));
	}

	@Override
	public final String getDisplayName() {
		return "VSS4";
	}

	@Override
	public final String getCategory() {
		return "Reverb";
	}
}
