package blob.effects;

import blob.control.ControlFactory;

/**
 * The early reflections block, and the diffusion view that the reverbs share.
 */
public class EarlyReflections extends ParamGroupNode<EffectModule> {
    public EarlyReflections(EffectModule effect) {
        super(effect, 1);
    }

    @Override
    public void build() {
        addParam("pDly", LowCutParams.delayTimeParam(effect.paramSlots[0], "Init Delay"));
        addParam("diff", diffusionParam(effect.paramSlots[1]));
        addParam("dens", LevelParams.levelParam(effect.paramSlots[2], "Density"));
        addParam("lc", LowCutParams.lowCutParam(effect.paramSlots[3]));
        addParam("hi", LowCutParams.highCutParam(effect.paramSlots[4]));
    }

    @Override
    public String getName() {
        return "Early Ref.";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }

    /**
     * 0 to 10 over raw 0..10.
     */
    public static ControlFactory.FloatBinding diffusionParam(ParamSlot slot) {
        return slot.floatParam("Diffusion", 0.0F, 10.0F, 0, 10, false, "", 0, 0.5F);
    }
}
