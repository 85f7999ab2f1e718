package blob.effects6;

import blob.keys.ParamKeys;

/**
 * Ambience reverb: a short room sound from slot 0.
 */
public final class AmbientReverb extends EffectBase {

	protected AmbientReverb(VirtualInternalFx fx) {
		super(fx);
	}

	@Override
	public final void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		addParam("pDly", p.getParam("predelay").range("Pre Delay", 0, 200, 1, false, " ms", 0, 0));
		addParam("decay", p.getParam("decay").range("Decay", 0.2f, 7.3f, 0.1f, true, " s", 2, 0.3f));
		addParam("size", p.getParam("size").range("Size", 2, 100, 1, false, "", 0, 0.5f));
		addParam("damp", p.getParam("damping").range("Damping", 1000, 20000, 100, true, " Hz", 0, 0.7f));
		addParam("mix", p.getParam("mix").range("Mix", 0, 100, 1, false, " %", 0, 1));
		addParam(ParamKeys.ACTIVE, p.getParam("active").createToggle("I/O"));
	}

	@Override
	public final String getDisplayName() {
		return "Ambience";
	}

	@Override
	public final String getCategory() {
		return "Reverb";
	}
}
