package blob.dw;

import java.util.ArrayList;
import java.util.List;

import blob.bound.MappedParameter;
import blob.model2.ValueModel;
import blob.params.MeterParams;

/**
 * The compressor section of a channel: its on switch, threshold, ratio, knee, makeup, mix and
 * range, and the parameter its curve is drawn from.
 */
public class DynamicsSettings extends MeterParams {

    public MappedParameter parameter;
    private final List<ValueModel<?>> values = new ArrayList<>();
    private ValueModel<?> threshold;
    private ValueModel<?> ratio;
    private ValueModel<?> knee;
    private ValueModel<?> makeup;
    private ValueModel<?> mix;
    private ValueModel<?> range;

    public void add(ValueModel<?> value) {
        values.add(value);
    }

    public void setThreshold(ValueModel<?> threshold) {
        this.threshold = threshold;
    }

    public void setRatio(ValueModel<?> ratio) {
        this.ratio = ratio;
    }

    public void setKnee(ValueModel<?> knee) {
        this.knee = knee;
    }

    public void setMakeup(ValueModel<?> makeup) {
        this.makeup = makeup;
    }

    public ValueModel<?> getMix() {
        return mix;
    }

    public void setMix(ValueModel<?> mix) {
        this.mix = mix;
    }

    public ValueModel<?> getRange() {
        return range;
    }

    public void setRange(ValueModel<?> range) {
        this.range = range;
    }
}
