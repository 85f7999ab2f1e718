package blob.equalizer;

import blob.model2.ValueModel;
import blob.node2.SignalNode;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A console's output equalizer module: its crossover slots, each with the stages ("eq", "preamp",
 * "dest") whose values the console reports.
 */
public class EqualizerModule extends ControlBase {
    private final XoverSlot[] slots;

    public EqualizerModule(String id, XoverSlot... slots) {
        super(id);
        this.slots = slots;
        for (XoverSlot slot : slots) {
            addChild(slot, false);
        }
    }

    public XoverSlot[] getSlots() {
        return slots;
    }

    /**
     * One crossover slot of the module; its own values and its stages are found by name.
     */
    public static class XoverSlot extends Stage {
        public XoverSlot(String id) {
            super(id);
        }

        /**
         * The stage of the slot under the name; null where it has none.
         */
        public Stage at(String name) {
            return (Stage) getChild(name);
        }
    }

    /**
     * A stage of a slot: its values by key, and the nodes below it, such as the destinations it
     * feeds.
     */
    public static class Stage extends ControlBase {
        public Stage(String id) {
            super(id);
        }

        public <T> ValueModel<T> param(TypedKey<T> key) {
            return getProperty(key);
        }

        public List<SignalNode> children() {
            final List<SignalNode> nodes = new ArrayList<>();
            for (blob.tree4.ParameterNode child : getChildren()) {
                if (child instanceof SignalNode) {
                    nodes.add((SignalNode) child);
                }
            }
            return nodes;
        }
    }
}
