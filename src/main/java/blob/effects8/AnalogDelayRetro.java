/*
 * Uses the same slot layout as the modern analog delay: type in slot 3, input in slot 2, delay
 * time in slot 0 and feedback in slot 1. It differs in two places. Its first type option is
 * "Mellow" rather than "Urban", and its delay time runs from 25 to 800 ms rather than from 50 to
 * 1000 ms.
 */
package blob.effects8;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.ParamGroupNode;

public final class AnalogDelayRetro extends ParamGroupNode<EffectModule> {

	public AnalogDelayRetro(MultiEffect p) {
		super(p,1);
	}

	@Override
	public final String getName() {
		return "Analog Delay Retro";
	}
	@Override
	public final String getCategory() {
		return "Delay";
	}

	@Override
	public final void build() {
		addParam("type", effect.paramSlots[3].choiceParam(new ChoiceType("Type",
				new ChoiceOption[] { new ChoiceOption("Mellow",0,0), new ChoiceOption("Dub",1,1),new ChoiceOption("Narrow",2,2),
						new ChoiceOption("Soft",3,3), new ChoiceOption("Dark",4,4)})));

		addParam("in",effect.paramSlots[2].steppedParamFull("Input",0.0f,100.0f,1.0f,false,"",0,0.5f,0));

		addParam("t", effect.paramSlots[0].floatParam("Delay",25.0f,800.0f,0,127,true," ms",0,0.5f));
	  	addParam("fbk", DelayParams.feedbackParam(effect.paramSlots[1],"Feedback"));
	}
}
