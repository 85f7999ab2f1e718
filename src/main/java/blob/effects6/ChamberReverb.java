package blob.effects6;

import blob.keys.ParamKeys;

/**
 * Chamber reverb from slot 0.
 */
public final class ChamberReverb extends EffectBase {

	protected ChamberReverb(VirtualInternalFx fx) {
		super(fx);
	}

	@Override
	public final void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		addParam("pDly", p.getParam("predelay").range("Pre Delay", 0, 200, 1, false, " ms", 0, 0));
		addParam("decay", p.getParam("decay").range("Decay", 0.3f, 10, 0.1f, true, " s", 2, 0.4f));
		addParam("size", p.getParam("size").range("Size", 2, 100, 1, false, "", 0, 0.5f));
		addParam("hiCut", p.getParam("hiCut").range("Hi Cut", 1000, 20000, 100, true, " Hz", 0, 0.8f));
		addParam("loCut", p.getParam("loCut").range("Lo Cut", 10, 500, 1, true, " Hz", 0, 0.1f));
		addParam("mix", p.getParam("mix").range("Mix", 0, 100, 1, false, " %", 0, 1));
		addParam(ParamKeys.ACTIVE, p.getParam("active").createToggle("I/O"));
	}

	@Override
	public final String getDisplayName() {
		return "Chamber Reverb";
	}

	@Override
	public final String getCategory() {
		return "Reverb";
	}
}
