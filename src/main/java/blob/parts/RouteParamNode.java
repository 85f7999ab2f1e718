package blob.parts;

import blob.model2.ValueModel;
import blob.sequence.RouteItem;

/**
 * A routed channel with its send level, switch, pan and tap.
 */
public class RouteParamNode extends RouteItem {
    private ValueModel<Float> level;
    private ValueModel<Boolean> toggle;
    private ValueModel<Float> pan;
    private ValueModel<Integer> tap;

    public RouteParamNode(int channelIndex) {
        super(channelIndex);
    }

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public ValueModel<Boolean> getToggle() {
        return toggle;
    }

    public void setToggle(ValueModel<Boolean> toggle) {
        this.toggle = toggle;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }

    public void setTap(ValueModel<Integer> tap) {
        this.tap = tap;
    }
}
