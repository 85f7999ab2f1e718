package blob.module;

import blob.dynamics.GateCurve;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The gate of a strip: its bypass, threshold, depth and times, and the curve that draws it.
 */
public class Gate extends ControlBase {
    public GateCurve curve;
    private ValueModel<Boolean> bypass;
    private ValueModel<Float> threshold;
    private ValueModel<Float> depth;
    private ValueModel<Float> attack;
    private ValueModel<Float> hold;
    private ValueModel<Float> release;

    public ValueModel<Boolean> getBypass() {
        return bypass;
    }

    public void setBypass(ValueModel<Boolean> bypass) {
        this.bypass = bypass;
    }

    public void setThreshold(ValueModel<Float> threshold) {
        this.threshold = threshold;
    }

    public ValueModel<Float> getDepth() {
        return depth;
    }

    public void setDepth(ValueModel<Float> depth) {
        this.depth = depth;
    }

    public ValueModel<Float> getAttack() {
        return attack;
    }

    public void setAttack(ValueModel<Float> attack) {
        this.attack = attack;
    }

    public void setHold(ValueModel<Float> hold) {
        this.hold = hold;
    }

    public ValueModel<Float> getRelease() {
        return release;
    }

    public void setRelease(ValueModel<Float> release) {
        this.release = release;
    }
}
