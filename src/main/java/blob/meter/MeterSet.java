package blob.meter;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * The meter section of a strip: its level, on, hold and link switches, its gain and its taps.
 */
public class MeterSet {
    public TapSlot[] taps = new TapSlot[0];
    private ValueModel<Float> level;
    private ValueModel<Boolean> on;
    private ValueModel<Boolean> hold;
    private ValueModel<Boolean> link;
    private ValueModel<Float> gain;

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setOn(ValueModel<Boolean> on) {
        this.on = on;
    }

    public void setHold(ValueModel<Boolean> hold) {
        this.hold = hold;
    }

    public void setLink(ValueModel<Boolean> link) {
        this.link = link;
    }

    public ValueModel<Float> getGain() {
        return gain;
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
    }
}
