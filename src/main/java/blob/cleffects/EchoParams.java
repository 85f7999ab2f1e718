package blob.cleffects;

import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;

/**
 * Stereo echo using all sixteen slots, 0 to 15.
 */
public final class EchoParams extends ParamGroupNode<EffectModule> {
    public EchoParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        // All four delay times are capped at 1350 ms.
        this.addParam("tl", DelayParams.delayTime(((EffectModule)this.effect).paramSlots[0], "Delay L", 1350.0F));
        this.addParam("tr", DelayParams.delayTime(((EffectModule)this.effect).paramSlots[1], "Delay R", 1350.0F));
        this.addParam("timeFbL", DelayParams.delayTime(((EffectModule)this.effect).paramSlots[2], "Delay FB L", 1350.0F));
        this.addParam("timeFbR", DelayParams.delayTime(((EffectModule)this.effect).paramSlots[3], "Delay FB R", 1350.0F));
        this.addParam("fbkL", ParamFactory.percentParam(((EffectModule)this.effect).paramSlots[4], "Feedback L"));
        this.addParam("fbkR", ParamFactory.percentParam(((EffectModule)this.effect).paramSlots[5], "Feedback R"));
        this.addParam("fbkLr", ParamFactory.percentParam(((EffectModule)this.effect).paramSlots[6], "Feedback L->R"));
        this.addParam("fbkRl", ParamFactory.percentParam(((EffectModule)this.effect).paramSlots[7], "Feedback R->L"));
        this.addParam("hiRatio", ParamFactory.highRatioParam(((EffectModule)this.effect).paramSlots[8]));
        this.addParam("lc", LowCutParams.lowCutParam(((EffectModule)this.effect).paramSlots[9]));
        this.addParam("hi", ParamFactory.lpfParam(((EffectModule)this.effect).paramSlots[10]));
        // The sync switch at slot 11 comes before the four note values at 12 to 15.
        this.addParam("bpmSync", ((EffectModule)this.effect).paramSlots[11].switchParam("BPM Sync"));
        this.addParam("noteL", MonoDelayParams.noteParam(((EffectModule)this.effect).paramSlots[12], "Note L"));
        this.addParam("noteR", MonoDelayParams.noteParam(((EffectModule)this.effect).paramSlots[13], "Note R"));
        this.addParam("noteFbL", MonoDelayParams.noteParam(((EffectModule)this.effect).paramSlots[14], "Note FB L"));
        this.addParam("noteFbR", MonoDelayParams.noteParam(((EffectModule)this.effect).paramSlots[15], "Note FB R"));
    }

    @Override
    public final String getName() {
        return "Echo";
    }

    @Override
    public final String getCategory() {
        return "Delay";
    }
}
