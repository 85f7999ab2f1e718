/*
 * Declares a single-slot stereo delay. Every control reads from fx slot 0 and is registered
 * directly on the effect rather than on per-channel nodes. Left and right are therefore separate
 * parameters on one level, and all keys are strings except the I/O toggle.
 */
package blob.effects6;

import blob.keys.ParamKeys;
import blob.model2.ValueModel;

public final class MidasDelay extends EffectBase {

	protected MidasDelay(VirtualInternalFx baseFx) {
		super(baseFx);
	}

	public void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		addParam("tempo", p.getParam("tempo").createFloat(
				"Tempo", 30, 360, 0.5f, false, " BPM", 1, 0.3f, 3));
		// The registered keys "bpmSync" and "globalBPM" differ from the source names "timeBpmSync"
		// and "useGlobalTapTempo"; lookups must use the registered key.
		addParam("bpmSync", p.getParam("timeBpmSync").createToggle("BPM sync"));
		addParam("globalBPM", p.getParam("useGlobalTapTempo").createToggle("Global tap"));
		// Time L and Time R are built with identical arguments, so both sides share the same range
		// and behaviour.
		addParam("tl", p.getParam("timeL").createFloat(
				"Time L", 81.9f, 1638, 500, true, " ms", 0, 0.3f));
		addParam("tr", p.getParam("timeR").createFloat(
				"Time R", 81.9f, 1638, 500, true, " ms", 0, 0.3f));
		addParam("panL", p.getParam("panL").createFloat(
				"Pan L", -100, 100, 1, false, "", 0, 0.5f));
		addParam("panR", p.getParam("panR").createFloat(
				"Pan R", -100, 100, 1, false, "", 0, 0.5f));
		// Both feedback controls are declared with -105 and 105, values that sit outside the range
		// of the pan controls above.
		addParam("feedbackL", p.getParam("feedbackL").createFloat(
				"Feedback L", -105, 105, 1, false, "", 0, 0.5f));
		addParam("feedbackR", p.getParam("feedbackR").createFloat(
				"Feedback R", -105, 105, 1, false, "", 0, 0.5f));
		addParam("mix", p.getParam("mix").createFloat(
				"Mix", 0, 100, 1, false, " %", 0, 1));
		addParam("gain", p.getParam("gain").createFloat(
				"Gain", -20, 20, 1, false, " dB", 0, 0.5f));
		// The toggle is kept in a local only so it can be registered under the shared
		// ParamKeys.ACTIVE key rather than a string key.
		ValueModel active = p.getParam("active").createToggle("I/O");
		addParam(ParamKeys.ACTIVE, active);
	}

	public String getDisplayName() {
		return "Midas Delay";
	}

	public String getCategory() {
		return "Delay";
	}
}
