package blob.effects6;

import blob.keys.ParamKeys;

/**
 * DN780 reverb from slot 0.
 */
public final class DnReverb extends EffectBase {

	protected DnReverb(VirtualInternalFx fx) {
		super(fx);
	}

	@Override
	public final void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		addParam("pDly", p.getParam("predelay").range("Pre Delay", 0, 300, 1, false, " ms", 0, 0));
		addParam("decay", p.getParam("decay").range("Decay", 0.1f, 20, 0.1f, true, " s", 2, 0.4f));
		addParam("size", p.getParam("size").range("Size", 0, 100, 1, false, " %", 0, 0.5f));
		addParam("diffusion", p.getParam("diffusion").range("Diffusion", 0, 100, 1, false, " %", 0, 0.5f));
		addParam("hiCut", p.getParam("hiCut").range("Hi Cut", 1000, 20000, 100, true, " Hz", 0, 0.8f));
		addParam("mix", p.getParam("mix").range("Mix", 0, 100, 1, false, " %", 0, 1));
		addParam(ParamKeys.ACTIVE, p.getParam("active").createToggle("I/O"));
	}

	@Override
	public final String getDisplayName() {
		return "DN780";
	}

	@Override
	public final String getCategory() {
		return "Reverb";
	}
}
