package blob.output;

import blob.model2.ValueModel;

/**
 * A track of an output section: its level, on switch, tap point and pan.
 */
public class Track {
    public final int index;
    public ValueModel<Float> pan;
    private ValueModel<Float> level;
    private ValueModel<Boolean> on;
    private ValueModel<Integer> tap;

    public Track(int index) {
        this.index = index;
    }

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

    public ValueModel<Integer> getTap() {
        return tap;
    }

    public void setTap(ValueModel<Integer> tap) {
        this.tap = tap;
    }
}
