package blob.taps;

import blob.model2.ValueModel;

/**
 * The taps of one channel: a shared level, pan, on switch and return switch, and a slot for each
 * tap.
 */
public class TapChain {
    public ValueModel<Float> level;
    public ValueModel<Float> pan;
    public ValueModel<Boolean> enabled;
    public ValueModel<Boolean> returned;
    public TapSlot[] slots = new TapSlot[0];

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public void setReturn(ValueModel<Boolean> returned) {
        this.returned = returned;
    }
}
