package blob.cleffects;

import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.LowCutParams;

/**
 * Mono delay using slots 0 to 6; its note view is shared by the other delays.
 */
public final class MonoDelayParams extends DelayParams {
    public MonoDelayParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    public final void build() {
        this.addParam("t", DelayParams.delayTime(this.effect.paramSlots[0], "Delay", 2700.0F));
        this.addParam("fbk", ParamFactory.percentParam(this.effect.paramSlots[1], "Feedback"));
        this.addParam("hiRatio", ParamFactory.highRatioParam(this.effect.paramSlots[2]));
        this.addParam("lc", LowCutParams.lowCutParam(this.effect.paramSlots[3]));
        this.addParam("hi", ParamFactory.lpfParam(this.effect.paramSlots[4]));
        this.addParam("bpmSync", this.effect.paramSlots[5].switchParam("BPM Sync"));
        this.addParam("note", noteParam(this.effect.paramSlots[6], "Note"));
    }

    @Override
    public final String getName() {
        return "Mono Delay";
    }
}
