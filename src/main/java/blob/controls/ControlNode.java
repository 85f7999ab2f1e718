package blob.controls;

import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.ArrayList;
import java.util.List;

/**
 * One control of a layout element: its key, its title, its type, the indices it takes and the
 * models bound to it, the first of which it shows.
 */
public class ControlNode {
    public final String id;
    public final String name;
    public final int type;
    public final int[] inputs;
    public final int[] outputs;
    public final List<ValueModel<?>> sources = new ArrayList<>();
    public String mode = "";
    public int delay;

    public ControlNode(String id, String name, int type, int[] inputs, int[] outputs) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.inputs = inputs;
        this.outputs = outputs;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether a model is bound.
     */
    public boolean isActive() {
        return !sources.isEmpty();
    }

    /**
     * The first bound model, or null.
     */
    public ValueModel<?> getModel() {
        return sources.isEmpty() ? null : sources.get(0);
    }

    /**
     * The style of the first bound model, or null.
     */
    public ColorValue getColorValue() {
        final ValueModel<?> model = getModel();
        return model == null ? null : model.getStyle();
    }

    /**
     * The pattern with "[label]" and "[value]" replaced by the first bound model's label and
     * value; unchanged when no model is bound.
     */
    public String format(String pattern) {
        final ValueModel<?> model = getModel();
        if (model == null) {
            return pattern;
        }
        return pattern.replace("[label]", String.valueOf(model.getLabel()))
                .replace("[value]", String.valueOf(model.getValue()));
    }
}
