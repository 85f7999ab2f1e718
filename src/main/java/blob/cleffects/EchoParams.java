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
    public final void buildControls() {
        // All four delay times are capped at 1350 ms.
        this.addParam("tl", DelayParams.delayTime(((EffectModule)this.effect).params[0], "Delay L", 1350.0F));
        this.addParam("tr", DelayParams.delayTime(((EffectModule)this.effect).params[1], "Delay R", 1350.0F));
        this.addParam("timeFbL", DelayParams.delayTime(((EffectModule)this.effect).params[2], "Delay FB L", 1350.0F));
        this.addParam("timeFbR", DelayParams.delayTime(((EffectModule)this.effect).params[3], "Delay FB R", 1350.0F));
        this.addParam("fbkL", ParamFactory.percentParam(((EffectModule)this.effect).params[4], "Feedback L"));
        this.addParam("fbkR", ParamFactory.percentParam(((EffectModule)this.effect).params[5], "Feedback R"));
        this.addParam("fbkLr", ParamFactory.percentParam(((EffectModule)this.effect).params[6], "Feedback L->R"));
        this.addParam("fbkRl", ParamFactory.percentParam(((EffectModule)this.effect).params[7], "Feedback R->L"));
        this.addParam("hiRatio", ParamFactory.highRatioParam(((EffectModule)this.effect).params[8]));
        this.addParam("lc", LowCutParams.lowCut(((EffectModule)this.effect).params[9]));
        this.addParam("hi", ParamFactory.lpfParam(((EffectModule)this.effect).params[10]));
        // The sync switch at slot 11 comes before the four note values at 12 to 15.
        this.addParam("bpmSync", ((EffectModule)this.effect).params[11].switchParam("BPM Sync"));
        this.addParam("noteL", MonoDelayParams.noteParam(((EffectModule)this.effect).params[12], "Note L"));
        this.addParam("noteR", MonoDelayParams.noteParam(((EffectModule)this.effect).params[13], "Note R"));
        this.addParam("noteFbL", MonoDelayParams.noteParam(((EffectModule)this.effect).params[14], "Note FB L"));
        this.addParam("noteFbR", MonoDelayParams.noteParam(((EffectModule)this.effect).params[15], "Note FB R"));
    }

    @Override
    public final String getTitle() {
        return "Echo";
    }

    @Override
    public final String getCategory() {
        return "Delay";
    }
}
