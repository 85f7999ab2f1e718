package blob.modules;

import blob.bound.LinkedParameter;
import blob.model2.ValueModel;

/**
 * The models that draw an expander curve: swap, attack, hold, release, threshold, range and the
 * sidechain node.
 */
public class ExpanderParams {
    public final LinkedParameter mapper;
    private ValueModel<Boolean> swap;
    private ValueModel<Float> attack;
    private ValueModel<Float> hold;
    private ValueModel<Float> release;
    private ValueModel<Float> threshold;
    private ValueModel<Float> range;
    private GraphNode sidechain;

    public ExpanderParams(LinkedParameter mapper) {
        this.mapper = mapper;
    }

    public void setSwap(ValueModel<Boolean> swap) {
        this.swap = swap;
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

    public void setThreshold(ValueModel<Float> threshold) {
        this.threshold = threshold;
    }

    public ValueModel<Float> getRange() {
        return range;
    }

    public void setRange(ValueModel<Float> range) {
        this.range = range;
    }

    public void setSidechain(GraphNode sidechain) {
        this.sidechain = sidechain;
    }
}
