package blob.parts;

import blob.model2.ValueModel;
import blob.paramset.ParameterSet;
import blob.tree4.TypedKey;

/**
 * The parameters of a dynamics processor: its switch, output level, threshold, times, ratio, knee
 * and make-up gain, and further values kept by key in its settings.
 */
public abstract class DynamicsParams {
    public ParameterSet settings;
    private ValueModel<Boolean> enabled;
    private ValueModel<Float> outputLevel;
    private ValueModel<Float> threshold;
    private ValueModel<Float> attack;
    private ValueModel<Float> hold;
    private ValueModel<Float> release;
    private ValueModel<Float> ratio;
    private ValueModel<Float> knee;
    private ValueModel<Float> makeupGain;

    public DynamicsParams(ParameterSet settings) {
        this.settings = settings;
    }

    /**
     * The level that the processor's mode shows.
     */
    public abstract ValueModel<Float> getLevel();

    public abstract int getMode();

    public <T> void put(TypedKey<T> key, ValueModel<T> value) {
        settings.put(key, value);
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public void setOutputLevel(ValueModel<Float> outputLevel) {
        this.outputLevel = outputLevel;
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

    public void setHold(ValueModel<Float> hold) {
        this.hold = hold;
    }

    public ValueModel<Float> getRelease() {
        return release;
    }

    public void setRelease(ValueModel<Float> release) {
        this.release = release;
    }

    public void setRatio(ValueModel<Float> ratio) {
        this.ratio = ratio;
    }

    public void setKnee(ValueModel<Float> knee) {
        this.knee = knee;
    }

    public void setMakeupGain(ValueModel<Float> makeupGain) {
        this.makeupGain = makeupGain;
    }
}
