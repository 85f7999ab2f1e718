/*
 * Describes a Delay-category effect by binding a five-option type choice, an input level, a delay
 * time and a feedback control to the owning MultiEffect's parameter slots. The type uses slot 3,
 * input slot 2, delay time slot 0 and feedback slot 1. Its delay time runs from 50 to 1000 ms.
 */
package blob.effects8;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.ParamGroupNode;

public final class AnalogDelayModern extends ParamGroupNode<EffectModule> {

	public AnalogDelayModern(MultiEffect p) {
		super(p,1);
	}

	@Override
	public final String getName() {
		return "Analog Delay Modern";
	}

	@Override
	public final String getCategory() {
		return "Delay";
	}

	@Override
	public final void build() {
		addParam("type", effect.paramSlots[3].choiceParam(new ChoiceType("Type",
				new ChoiceOption[] { new ChoiceOption("Urban",0,0), new ChoiceOption("Dub",1,1),new ChoiceOption("Narrow",2,2),
						new ChoiceOption("Soft",3,3), new ChoiceOption("Dark",4,4)})));

		addParam("in",effect.paramSlots[2].steppedParamFull("Input",0.0f,100.0f,1.0f,false,"",0,0.5f,0));

		addParam("t", effect.paramSlots[0].floatParam("Delay",50.0f,1000.0f,0,127,true," ms",0,0.50f));
	  	addParam("fbk", DelayParams.feedbackParam(effect.paramSlots[1],"Feedback"));
	}
}
