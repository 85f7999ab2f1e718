package blob.param;

import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.tree4.TypedKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a console's parameter tree, named by its key: its value, its named properties, its
 * description and its child parameters.
 */
public class Parameter extends ControlBase {

    public Parameter(String key) {
        super(key);
    }

    public final String key() {
        return getName();
    }

    /**
     * How the parameter is shown: its display name and whether it is hidden.
     */
    public final Meta meta() {
        return new Meta(getAttributes());
    }

    /**
     * The property of the given key, or null where the parameter has none.
     */
    @SuppressWarnings("rawtypes")
    public final ValueModel property(TypedKey<?> key) {
        return findProperty(key.name);
    }

    /**
     * The parameter's own value.
     */
    public final ValueModel<Float> value() {
        return getValueProperty();
    }

    /**
     * The child nodes that are parameters, in the order they were added.
     */
    public final List<Parameter> children() {
        List<Parameter> result = new ArrayList<>();
        for (ParameterNode child : getChildren()) {
            if (child instanceof Parameter) {
                result.add((Parameter) child);
            }
        }
        return result;
    }

    /**
     * The description of a parameter, as the views read it.
     */
    public static final class Meta {
        private final ParameterDef def;

        Meta(ParameterDef def) {
            this.def = def;
        }

        public String displayName() {
            return def.getDisplayName();
        }

        public boolean hidden() {
            return def.isHidden();
        }
    }
}
