package blob.tap;

import blob.model2.ValueModel;

/**
 * A tap of a channel onto a bus: its position among the bus channels, its switch and its level.
 */
public class Tap {
    public final int index;
    private ValueModel<Boolean> active;
    private ValueModel<Float> level;

    public Tap(int index) {
        this.index = index;
    }

    public ValueModel<Boolean> getActive() {
        return active;
    }

    public void setActive(ValueModel<Boolean> active) {
        this.active = active;
    }

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }
}
