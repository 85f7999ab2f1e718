/*
 * Parameter group for the reverb types, binding effect slots 0 to 10 in order. The controls are a
 * type choice, room size, liveness, initial delay, diffusion, density, early reflection count,
 * feedback and three tone controls. The class is not final and getTypeOptions and getName can be
 * overridden, while build and getCategory are final. MultiEffect uses this class directly for type
 * 4.
 */
package blob.cleffects;

import blob.effects.EffectModule;
import blob.effects.LevelParams;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;

public class ReverbParams extends ParamGroupNode<EffectModule> {
    public ReverbParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        // The choice list is fetched from getTypeOptions while build runs, so an override of that
        // method changes the offered types.
        this.addParam("type", this.effect.paramSlots[0].choiceParam(new ChoiceType("Type", this.getTypeOptions())));
        this.addParam("roomSize", this.effect.paramSlots[1].floatParam("Room Size", 0.1F, 20.0F, 0, 199, false, "", 0, 0.5F));
        this.addParam("liveness", this.effect.paramSlots[2].floatParam("Liveness", 0.0F, 10.0F, 0, 10, false, "", 0, 0.5F));
        this.addParam("pDly", ParamFactory.msDelayParam(this.effect.paramSlots[3], "Init Delay", 500.0F));
        this.addParam("diff", ParamFactory.unitParam(this.effect.paramSlots[4], "Diffusion"));
        this.addParam("dens", LevelParams.levelParam(this.effect.paramSlots[5], "Density"));
        this.addParam("erNum", this.effect.paramSlots[6].floatParam("ER Num", 1.0F, 19.0F, 0, 18, false, "", 0, 0.0F));
        this.addParam("fbk", ParamFactory.percentParam(this.effect.paramSlots[7], "Feedback"));
        this.addParam("hiRatio", ParamFactory.highRatioParam(this.effect.paramSlots[8]));
        this.addParam("lc", LowCutParams.lowCutParam(this.effect.paramSlots[9]));
        this.addParam("hi", ParamFactory.lpfParam(this.effect.paramSlots[10]));
    }

    ChoiceOption[] getTypeOptions() {
        // Both numbers of each option equal its list position, 0 to 5.
        return new ChoiceOption[]{new ChoiceOption("S-Hall", 0, 0), new ChoiceOption("L-Hall", 1, 1), new ChoiceOption("Random", 2, 2), new ChoiceOption("Reverse", 3, 3), new ChoiceOption("Plate", 4, 4), new ChoiceOption("Spring", 5, 5)};
    }

    @Override
    public String getName() {
        // Overriding getName changes the label, but getCategory stays Reverb for any subclass.
        return "Early Ref.";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }
}
