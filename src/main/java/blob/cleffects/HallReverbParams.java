package blob.cleffects;

import blob.effects.EffectModule;
import blob.effects.LevelParams;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;

/**
 * Reverb using slots 0 to 6; the room, stage and plate reverbs take the same slots under their own
 * title.
 */
public class HallReverbParams extends ParamGroupNode<EffectModule> {
    public HallReverbParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        // Reverb time spans 0.3 to 10 s over 97 steps, 0.1 s per step.
        this.addParam("time", this.effect.paramSlots[0].floatParam("Reverb Time", 0.3F, 10.0F, 0, 97, false, " s", 1, 0.5F));
        this.addParam("pDly", ParamFactory.msDelayParam(this.effect.paramSlots[1], "Init Delay", 500.0F));
        this.addParam("hiRatio", ParamFactory.highRatioParam(this.effect.paramSlots[2]));
        this.addParam("diff", ParamFactory.unitParam(this.effect.paramSlots[3], "Diffusion"));
        this.addParam("dens", LevelParams.levelParam(this.effect.paramSlots[4], "Density"));
        this.addParam("lc", LowCutParams.lowCutParam(this.effect.paramSlots[5]));
        this.addParam("hi", ParamFactory.lpfParam(this.effect.paramSlots[6]));
    }

    @Override
    public String getName() {
        return "Reverb Hall";
    }

    @Override
    public final String getCategory() {
        return "Reverb";
    }
}
