package blob.modules;

import blob.bound.MappedParameter;
import blob.channel8.FilterTypeList;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The gate page of a track: its switch, threshold, range and times, its side chain and, where the
 * console has one, a comment.
 */
public class GateModule extends ControlBase {
    public MappedParameter comment;
    private ValueModel<Boolean> on;
    private ValueModel<Float> threshold;
    private ValueModel<Float> range;
    private ValueModel<Float> attack;
    private ValueModel<Float> release;
    private FilterTypeList sideChain;

    public void setOn(ValueModel<Boolean> on) {
        this.on = on;
    }

    public void setThreshold(ValueModel<Float> threshold) {
        this.threshold = threshold;
    }

    public ValueModel<Float> getRange() {
        return range;
    }

    public void setRange(ValueModel<Float> range) {
        this.range = range;
    }

    public ValueModel<Float> getAttack() {
        return attack;
    }

    public void setAttack(ValueModel<Float> attack) {
        this.attack = attack;
    }

    public ValueModel<Float> getRelease() {
        return release;
    }

    public void setRelease(ValueModel<Float> release) {
        this.release = release;
    }

    public void setSideChain(FilterTypeList sideChain) {
        this.sideChain = sideChain;
    }
}
