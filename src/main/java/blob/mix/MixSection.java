package blob.mix;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * The mix section of a channel: its level, on switch and pan, and the taps it sends to.
 */
public class MixSection {

    public TapSlot[] taps = new TapSlot[0];
    private ValueModel<Float> level;
    private ValueModel<Boolean> on;
    private ValueModel<Float> pan;

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public ValueModel<Boolean> getOn() {
        return on;
    }

    public void setOn(ValueModel<Boolean> on) {
        this.on = on;
    }

    public ValueModel<Float> getPan() {
        return pan;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }
}
