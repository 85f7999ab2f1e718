package blob.strip;

import blob.model2.ValueModel;

/**
 * A stage of a channel's output, such as its preamp or its output filter: its switch and the gain,
 * frequency and low-cut that it has.
 */
public class ChannelStage {
    private ValueModel<Boolean> enabled;
    private ValueModel<Float> gain;
    private ValueModel<Float> frequency;
    private ValueModel<Integer> lowCut;

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public ValueModel<Float> getGain() {
        return gain;
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
    }

    public ValueModel<Float> getFrequency() {
        return frequency;
    }

    public void setFrequency(ValueModel<Float> frequency) {
        this.frequency = frequency;
    }

    public void setLowCut(ValueModel<Integer> lowCut) {
        this.lowCut = lowCut;
    }
}
