/*
 * Lays out the Space Simulator reverb as a two-option space type plus decay, delay, diffusion,
 * density, feedback, early-reflection, room-dimension, wall and filter controls. Slot indices are
 * not in declaration order; they run up to 14 and skip slot 9. Decay, high ratio, diffusion, cut
 * filters and ER balance come from the same helpers the hall reverbs use, so those controls share
 * their ranges.
 */
package blob.effects8;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.control.ControlFactory;
import blob.effects.DelayParams;
import blob.effects.EarlyReflections;
import blob.effects.EffectModule;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;
import blob.effects.ParamSlot;

public final class SpaceSimulator extends ParamGroupNode<EffectModule> {

  public SpaceSimulator(MultiEffect p) {
    super(p, 2);
  }

  @Override
  public final void build() {
    addParam("type", effect.paramSlots[5].choiceParam(new ChoiceType("Space Type",
            new ChoiceOption[]{new ChoiceOption("Canyon",0,0), new ChoiceOption("White Room",1,1)})));
    addParam("decay", LowCutParams.decayParam(effect.paramSlots[0]));
    addParam("pDly", LowCutParams.delayTimeParam(effect.paramSlots[6],"Init Delay"));
    addParam("hiRatio", LowCutParams.hiRatioParam(effect.paramSlots[7]));
    addParam("diff", EarlyReflections.diffusionParam(effect.paramSlots[8]));
    addParam("dens", effect.paramSlots[4].steppedParam("Density", 1.0f,4.0f, 1.0f, false,"",0,0.0f));
    addParam("fbk", DelayParams.feedbackParam(effect.paramSlots[14],"Feedback"));
    addParam("erDly", LowCutParams.delayTimeParam(effect.paramSlots[12],"ER Delay"));
    // Reuses the hall's ER balance, so both effects share its -63 to 63 range.
    addParam("erBal", ReverbHall.erBalParam(effect.paramSlots[13]));
    addParam("w", dimensionParam(effect.paramSlots[1],"Width"));
    addParam("height", dimensionParam(effect.paramSlots[2],"Height"));
    addParam("dp", dimensionParam(effect.paramSlots[3],"Depth"));
    addParam("wall", effect.paramSlots[4].steppedParamFull("Wall Vary", 0.0f, 30.0f, 1.0f, false,"",0,0.0f,0));
	addParam("lc", LowCutParams.lowCutParam(effect.paramSlots[10]));
	addParam("hi", LowCutParams.highCutParam(effect.paramSlots[11]));
  }

  /**
   * Width, height and depth share one range, 0.5 to 30.2, so changing it here changes all three.
   */
  private static ControlFactory.FloatBinding dimensionParam(ParamSlot i, String label) {
    return i.floatParam(label, 0.5f, 30.2f, 0, 104, false, "",1, 0.2f);
  }

  @Override
  public final String getName() {
    return "Space Simulator";
  }

  @Override
  public final String getCategory() {
    return "Reverb";
  }
}
