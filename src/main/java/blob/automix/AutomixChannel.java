package blob.automix;

import blob.bound.MappedParameter;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;

/**
 * The automix part of an input channel: whether it takes part, its weight, the gain curve that
 * the automixer applies, and the group it belongs to.
 */
public class AutomixChannel extends ControlBase {
    protected ValueModel<Boolean> enabled;
    protected ValueModel<Float> weight;
    public MappedParameter curve;
    private final Options options = new Options();

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public Options getOptions() {
        return options;
    }

    /**
     * The group that a channel is attached to.
     */
    public static final class Options {
        private AutomixGroup group;
        private Object source;

        /**
         * Attaches the channel to the group; the source is what asked for it, or null.
         */
        public void attach(AutomixGroup group, Object source) {
            this.group = group;
            this.source = source;
        }

        public AutomixGroup getGroup() {
            return group;
        }

        public Object getSource() {
            return source;
        }
    }

    /**
     * Makes the automix channel of a strip, under the strip's node.
     */
    public static class Builder extends AutomixChannel {
        public Builder(ControlBase parent) {
            setParent(parent);
        }

        public ParameterDef getDefinition() {
            return getAttributes();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void setEnabled(ValueModel enabled) {
            this.enabled = enabled;
            put("enabled", enabled);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void setWeight(ValueModel weight) {
            this.weight = weight;
            put("weight", weight);
        }
    }
}
