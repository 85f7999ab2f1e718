package blob.cleffects;

import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;

/**
 * Stereo delay using slots 0 to 9, left before right.
 */
public final class StereoDelayParams extends ParamGroupNode<EffectModule> {
    public StereoDelayParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        this.addParam("tl", DelayParams.delayTime(this.effect.paramSlots[0], "Delay L", 1350.0F));
        this.addParam("tr", DelayParams.delayTime(this.effect.paramSlots[1], "Delay R", 1350.0F));
        this.addParam("fbkL", ParamFactory.percentParam(this.effect.paramSlots[2], "Feedback L"));
        this.addParam("fbkR", ParamFactory.percentParam(this.effect.paramSlots[3], "Feedback R"));
        this.addParam("hiRatio", ParamFactory.highRatioParam(this.effect.paramSlots[4]));
        this.addParam("lc", LowCutParams.lowCutParam(this.effect.paramSlots[5]));
        this.addParam("hi", ParamFactory.lpfParam(this.effect.paramSlots[6]));
        this.addParam("bpmSync", this.effect.paramSlots[7].switchParam("BPM Sync"));
        this.addParam("noteL", MonoDelayParams.noteParam(this.effect.paramSlots[8], "Note L"));
        this.addParam("noteR", MonoDelayParams.noteParam(this.effect.paramSlots[9], "Note R"));
    }

    @Override
    public final String getName() {
        return "Stereo Delay";
    }

    @Override
    public final String getCategory() {
        return "Delay";
    }
}
