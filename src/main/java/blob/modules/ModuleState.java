package blob.modules;

import blob.model2.ValueModel;
import blob.params.ParamId;

import java.util.EnumMap;
import java.util.Map;

/**
 * The values of a processing module shown in a chain editor; every module has an input signal
 * setting, a kind of module adds its own values.
 */
public abstract class ModuleState {
    private final Signal signal = new Signal();

    public ValueModel<Float> depth;
    public ValueModel<Float> rate;
    public ValueModel<Float> time;
    public ValueModel<Float> feedback;
    public ValueModel<Float> mix;
    public ValueModel<Float> tone;
    public ValueModel<Float> width;
    public ValueModel<Float> attack;
    public ValueModel<Float> release;
    public ValueModel<Boolean> sync;
    public ValueModel<Boolean> freeze;
    public ValueModel<Boolean> autoMakeup;
    public ValueModel<Boolean> softKnee;
    public ValueModel<Boolean> hold;
    public ValueModel<Boolean> bypassed;
    public ValueModel<Boolean> linked;

    protected ValueModel<Integer> effectType;
    protected ValueModel<Integer> shape;
    protected ValueModel<Float> predelay;
    protected ValueModel<Float> diffusion;
    protected ValueModel<Float> damping;
    protected ValueModel<Float> lowBand;
    protected ValueModel<Float> lowMidBand;
    protected ValueModel<Float> midBand;
    protected ValueModel<Float> highBand;
    protected ValueModel<Float> bandGain;
    protected ValueModel<Float> threshold;
    protected ValueModel<Float> ratio;
    protected ValueModel<Float> gain;
    protected ValueModel<Float> pan;

    /**
     * The module's output meter, as a level model.
     */
    public ValueModel<Float> meterSource;
    /**
     * The values of the module found by their role; a kind of module puts the ones it has.
     */
    protected final Map<ParamId, ValueModel<?>> params = new EnumMap<>(ParamId.class);

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> param(ParamId id) {
        return (ValueModel<T>) params.get(id);
    }

    public Signal signal() {
        return signal;
    }

    /** The module's kind: 2 compressor, 6 reverb, 8 gate, 9 band effect, ... */
    public ValueModel<Integer> effectType() {
        return effectType;
    }

    public ValueModel<Integer> shape() {
        return shape;
    }

    public ValueModel<Float> predelay() {
        return predelay;
    }

    public ValueModel<Float> diffusion() {
        return diffusion;
    }

    public ValueModel<Float> damping() {
        return damping;
    }

    public ValueModel<Float> lowBand() {
        return lowBand;
    }

    public ValueModel<Float> lowMidBand() {
        return lowMidBand;
    }

    public ValueModel<Float> midBand() {
        return midBand;
    }

    public ValueModel<Float> highBand() {
        return highBand;
    }

    public ValueModel<Float> bandGain() {
        return bandGain;
    }

    public ValueModel<Float> threshold() {
        return threshold;
    }

    public ValueModel<Float> ratio() {
        return ratio;
    }

    public ValueModel<Float> gain() {
        return gain;
    }

    public ValueModel<Float> pan() {
        return pan;
    }

    /**
     * Where a module takes its signal from: the source, and the filter in its path.
     */
    public static final class Signal {
        public ValueModel<Integer> source;
        public ValueModel<Boolean> filter;
        public ValueModel<Float> frequency;
    }
}
