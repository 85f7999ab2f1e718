package blob.block;

import blob.dw.Link;
import blob.model2.ValueModel;
import blob.param.BindableValue;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * The port of a bus element: its label, its colour, its links and any extra slots.
 */
public class PortBlock extends ControlBase {
    private BindableValue<String> label;
    private ValueModel<Integer> color;
    private Link[] links = new Link[0];

    public BindableValue<String> getLabelValue() {
        return label;
    }

    public void setLabel(BindableValue<String> label) {
        this.label = label;
    }

    public ValueModel<Integer> getColor() {
        return color;
    }

    public void setColor(ValueModel<Integer> color) {
        this.color = color;
    }

    public void setLinks(Link[] links) {
        this.links = links;
    }

    public void bindSlot(TypedKey<?> key, ValueModel<?> value) {
        bind(key, value);
    }
}
