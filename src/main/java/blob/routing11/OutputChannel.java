/*
 * One output slot that picks a single source node. A stored group string (default OFF, exposed
 * through OutputChoice as an index) and a stored 1-based input number select a node from the
 * shared source tree, and the result goes into selection. Listeners on both bindings rerun
 * applySelection on every change, and the constructor runs it once at the end so the stored values
 * take effect.
 */
package blob.routing11;

import blob.bound.BoundedParameter;
import blob.callback.ParamUtils;
import blob.util.ValueFormat;
import blob.nj.MixerRouting;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.param.ParamFactory;
import blob.property2.IndexedOptionProperty;
import blob.handler2.HandlerRegistry;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class OutputChannel extends BoundNode implements ChangeListener {
    /**
     * Holds the picked node, or null when the input number is outside the chosen group.
     */
    public final ValueModel<SignalNode> selection = ParamFactory.create(null);

    private final GroupList<SignalNode> sourceTree;

    public OutputChannel(MixerRouting mixer, GroupList<SignalNode> tree, String kind, String label, int index) {
        super(index + 1);
        sourceTree = tree;
        setName(label + " " + ValueFormat.twoDigits(index + 1));
        meta = new BoundedParameter();
        HandlerRegistry registry = mixer.getRenderContext();
        String key = new StringBuilder().append("io.out.").append(kind).append(".").append(index + 1).toString();
        ValueModel grp = mixer.bindingFactory.bind(key + ".grp", "OFF", new Validator[0]);
        registry.onRemoved(grp);
        ValueModel in = mixer.bindingFactory.bind(key + ".in", 0);
        registry.onRemoved(in);
        setStartBinding(in);
        ValueModel choice = new OutputChoice(grp);
        setEndBinding(choice);
        choice.addListener(this);
        in.addListener(this);
        applySelection((Object) null);
    }

    private void applySelection(Object value) {
        // The group comes from the end binding and the node from the start binding minus one. For
        // example, in = 3 picks position 2, while in = 0 (the default) gives null.
        NodeGroup group = sourceTree.getGroup(end().getValue().intValue());
        int i;
        if ((i = start().getValue().intValue() - 1) >= 0 && i < group.nodes.size()) {
            SignalNode node = (SignalNode) group.nodes.get(i);
            ParamUtils.reset(selection, node, value);
        } else
            selection.update((SignalNode) null, value);
    }

    /**
     * Both the group choice and the input binding report here, and the change's source is passed
     * on as the value for selection.
     */
    @Override
    public final void dataChanged(Object value, Object source) {
        Integer integer = (Integer) value;
        applySelection(source);
    }

    public static final class OutputChoice extends IndexedOptionProperty {
        /**
         * The order matches the groups of buildRouting(true): first the 17 source groups as
         * inserted, with AES for AES/EBU in fourth place and USR for User Signal last among them,
         * then SEND and MON.
         */
        private static String[] names = {"OFF", "LCL", "AUX", "AES", "A", "B", "C", "SC", "USB", "CRD", "MOD", "PLAY", "OSC", "BUS", "MAIN", "MTX", "USR", "SEND", "MON"};

        public OutputChoice(ValueModel<String> binding) {
            super(binding, names, (ColorValue) null);
        }
    }
}
