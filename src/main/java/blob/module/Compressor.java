package blob.module;

import blob.control.ToggleControl;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The compressor of a strip: its bypass, ratio, threshold, times, output gain and soft knee.
 */
public class Compressor extends ControlBase {
    private ValueModel<Boolean> bypass;
    private ValueModel<Float> ratio;
    private ValueModel<Float> threshold;
    private ValueModel<Float> attack;
    private ValueModel<Float> release;
    private ValueModel<Float> outGain;
    private ToggleControl softKnee;

    public ValueModel<Boolean> getBypass() {
        return bypass;
    }

    public void setBypass(ValueModel<Boolean> bypass) {
        this.bypass = bypass;
    }

    public void setRatio(ValueModel<Float> ratio) {
        this.ratio = ratio;
    }

    public void setThreshold(ValueModel<Float> threshold) {
        this.threshold = threshold;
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

    public void setOutGain(ValueModel<Float> outGain) {
        this.outGain = outGain;
    }

    public void setSoftKnee(ToggleControl softKnee) {
        this.softKnee = softKnee;
    }
}
