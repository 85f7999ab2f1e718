package blob.dz;

import blob.dw.Link;
import blob.model2.ValueModel;
import blob.tap.TapSink;

/**
 * A channel strip as a node: its source level, its mute control, its pan and its send slots. It is
 * the strip's fader block that its sends tap: its source level is the fader level, its mute control
 * the state its groups act on.
 */
public class StripNode extends TapSink {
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

    public ValueModel<Float> getSource() {
        return levelModel;
    }

    public void useSource(ValueModel<Float> source) {
        bind(source);
    }

    public ValueModel<Boolean> getControl() {
        return state;
    }

    public void setControl(ValueModel<Boolean> control) {
        state = control;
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
