/*
 * Defines the parameter layout of the Reverb Hall effect, which ReverbRoom and ReverbStage reuse
 * unchanged. It binds slots 0 to 8 and slot 10, leaving slot 9 unbound, and builds most controls
 * from the reverb helpers in LowCutParams and EarlyReflections.
 */
package blob.effects8;

import blob.control.ControlFactory;
import blob.effects.EarlyReflections;
import blob.effects.EffectModule;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;
import blob.effects.ParamSlot;

public class ReverbHall extends ParamGroupNode<EffectModule> {

	public ReverbHall(MultiEffect p) {
		super(p,2);
	}

	@Override
	public final void build() {
		addParam("decay", LowCutParams.decayParam(effect.paramSlots[0]));
		addParam("pDly", effect.paramSlots[1].floatParam("Init Delay",1.0f,500.0f,0,127,false, " ms",1,0.0f));
		addParam("loRatio", LowCutParams.loRatioParam(effect.paramSlots[10]));
		addParam("hiRatio", LowCutParams.hiRatioParam(effect.paramSlots[2]));
		addParam("diff", EarlyReflections.diffusionParam(effect.paramSlots[3]));
		addParam("dens", effect.paramSlots[4].steppedParam("Density", 1.0f,4.0f,1.0f,false,"",0,0.0f));
		addParam("lc", LowCutParams.lowCutParam(effect.paramSlots[5]));
		addParam("hi", LowCutParams.highCutParam(effect.paramSlots[6]));
		addParam("erDly", LowCutParams.delayTimeParam(effect.paramSlots[7],"ER Delay"));
		addParam("erBal", erBalParam(effect.paramSlots[8]));
	}

	/**
	 * Package-private so SpaceSimulator can reuse it. The -63 to 63 range spans 126, matching the
	 * 0 and 126 passed after it.
	 */
	static ControlFactory.FloatBinding erBalParam(ParamSlot i) {
		return i.floatParam("ER Bal", -63.0f, 63.0f, 0, 126, false, " %",0, 0.5f);
	}

	/**
	 * Not final, so ReverbRoom and ReverbStage can override it while build stays final.
	 */
	@Override
	public String getName() {
		return "Reverb Hall";
	}

	@Override
	public final String getCategory() {
		return "Reverb";
	}

}
