package blob.spec;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * A dynamics section as a channel shows it: its switch, its place and kind, and the models of its
 * threshold, ratio, times, gain and mode. A spec for another mode copies the switch, place and
 * kind and maps the rest.
 */
public class ChannelSpec extends ControlBase {
    public int index;
    public int kind;
    public ValueModel<Float> attack;
    public ValueModel<Float> release;
    private ValueModel<Boolean> base;
    private ValueModel<Float> threshold;
    private ValueModel<Float> ratio;
    private ValueModel<Float> gain;
    private ValueModel<Integer> mode;

    public ValueModel<Boolean> getBase() {
        return base;
    }

    public void setBase(ValueModel<Boolean> base) {
        this.base = base;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public ValueModel<Float> getThreshold() {
        return threshold;
    }

    public void setThreshold(ValueModel<Float> threshold) {
        this.threshold = threshold;
    }

    public ValueModel<Float> getRatio() {
        return ratio;
    }

    public void setRatio(ValueModel<Float> ratio) {
        this.ratio = ratio;
    }

    public void setAttack(ValueModel<Float> attack) {
        this.attack = attack;
    }

    public void setRelease(ValueModel<Float> release) {
        this.release = release;
    }

    public ValueModel<Float> getGain() {
        return gain;
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
    }

    public ValueModel<Integer> getMode() {
        return mode;
    }

    public void setMode(ValueModel<Integer> mode) {
        this.mode = mode;
    }
}
