/*
 * Maps the echo effect's first sixteen parameter slots, one to one and in order, to named
 * controls. These are four delay times capped at 1350, four feedback percentages including the two
 * cross paths, the high ratio, the low cut and low pass filters, a BPM sync switch and four note
 * values. Like the other parameter groups, it reads effect.paramSlots, so it must run after
 * EffectBuilder has filled them. MultiEffect picks this group for types 9, 10 and 11.
 */
package blob.cleffects;

import blob.effects.DelayParams;
import blob.effects.EffectModule;
import blob.effects.LowCutParams;
import blob.effects.ParamGroupNode;

public final class EchoParams extends ParamGroupNode<EffectModule> {
    public EchoParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        // EffectBuilder binds slot index i to field i + 11 of section 136, so slot 0 here reaches
        // field 11; changing an index moves the control to another device address.
        this.addParam("tl", DelayParams.delayTime(this.effect.paramSlots[0], "Delay L", 1350.0F));
        this.addParam("tr", DelayParams.delayTime(this.effect.paramSlots[1], "Delay R", 1350.0F));
        this.addParam("timeFbL", DelayParams.delayTime(this.effect.paramSlots[2], "Delay FB L", 1350.0F));
        this.addParam("timeFbR", DelayParams.delayTime(this.effect.paramSlots[3], "Delay FB R", 1350.0F));
        this.addParam("fbkL", ParamFactory.percentParam(this.effect.paramSlots[4], "Feedback L"));
        this.addParam("fbkR", ParamFactory.percentParam(this.effect.paramSlots[5], "Feedback R"));
        // The two cross feedback amounts sit next to the direct left and right feedback in slots 4
        // and 5.
        this.addParam("fbkLr", ParamFactory.percentParam(this.effect.paramSlots[6], "Feedback L->R"));
        this.addParam("fbkRl", ParamFactory.percentParam(this.effect.paramSlots[7], "Feedback R->L"));
        this.addParam("hiRatio", ParamFactory.highRatioParam(this.effect.paramSlots[8]));
        this.addParam("lc", LowCutParams.lowCutParam(this.effect.paramSlots[9]));
        this.addParam("hi", ParamFactory.lpfParam(this.effect.paramSlots[10]));
        // The sync switch sits in slot 11, between the three filter slots and the four note slots
        // 12 to 15.
        this.addParam("bpmSync", this.effect.paramSlots[11].switchParam("BPM Sync"));
        this.addParam("noteL", MonoDelayParams.noteParam(this.effect.paramSlots[12], "Note L"));
        this.addParam("noteR", MonoDelayParams.noteParam(this.effect.paramSlots[13], "Note R"));
        this.addParam("noteFbL", MonoDelayParams.noteParam(this.effect.paramSlots[14], "Note FB L"));
        this.addParam("noteFbR", MonoDelayParams.noteParam(this.effect.paramSlots[15], "Note FB R"));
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
