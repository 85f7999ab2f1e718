package blob.tap;

import blob.model2.ValueModel;

/**
 * The taps of a channel onto the buses: the switch that enables them all, the level, switch and
 * pan of its own tap, and one tap per bus channel.
 */
public class TapModel {
    public Tap[] taps = new Tap[0];
    private ValueModel<Boolean> enableToggle;
    private ValueModel<Float> level;
    private ValueModel<Boolean> active;
    private ValueModel<Float> pan;

    public void setEnableToggle(ValueModel<Boolean> enableToggle) {
        this.enableToggle = enableToggle;
    }

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public ValueModel<Boolean> getActive() {
        return active;
    }

    public void setActive(ValueModel<Boolean> active) {
        this.active = active;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }
}
