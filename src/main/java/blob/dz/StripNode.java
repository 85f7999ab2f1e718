package blob.dz;

import blob.dw.Link;
import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

/**
 * A channel strip as a node: its source level, its mute control, its pan and its send slots.
 */
public class StripNode extends ControlBase {
    public TapSlot[] slots = new TapSlot[0];
    /**
     * The links that pair the strip with others.
     */
    public Link[] links = new Link[0];
    /**
     * Whether the strip's nodes are shown in pairs.
     */
    public boolean expandable;
    /**
     * The strip's colour on the console's scribble strip; null where it has none.
     */
    public ValueModel<Integer> colorIndex;
    /**
     * The icon of the strip's scribble strip; null where it has none.
     */
    public ValueModel<String> target;
    private ValueModel<Float> source;
    private ValueModel<Boolean> control;
    private ValueModel<Float> pan;

    public ValueModel<Float> getSource() {
        return source;
    }

    public void useSource(ValueModel<Float> source) {
        this.source = source;
    }

    public ValueModel<Boolean> getControl() {
        return control;
    }

    public void setControl(ValueModel<Boolean> control) {
        this.control = control;
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
    }

    public void setParam(String name, ValueModel<?> value) {
        addParam(name, value);
    }

    /**
     * The strip's sends to the main buses; none by default.
     */
    public SendNode[] getSends() {
        return new SendNode[0];
    }
}
