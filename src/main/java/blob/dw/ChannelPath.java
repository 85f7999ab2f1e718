package blob.dw;

import blob.mixer20.ChannelStrip;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * The parameter node of a channel: its label, the strips under it by key, and its values by key or
 * by name.
 */
public class ChannelPath extends ControlBase {

    public final ValueModel<String> label;

    public ChannelPath(String id, ValueModel<String> label) {
        super(id);
        this.label = label;
    }

    /**
     * The strip under the key's name, or null when there is none.
     */
    public ChannelStrip strip(TypedKey<?> key) {
        ControlBase node = findNode(key.name);
        return node instanceof ChannelStrip ? (ChannelStrip) node : null;
    }

    public <T> ValueModel<T> param(TypedKey<T> key) {
        return getProperty(key);
    }

    @SuppressWarnings("rawtypes")
    public ValueModel find(String name) {
        return findProperty(name);
    }
}
