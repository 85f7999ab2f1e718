package blob.processing;

import blob.block.BlockIndex;
import blob.channel.Channel;
import blob.device.DeviceTable;
import blob.devices.DeviceBlock;
import blob.dw.Link;
import blob.effect.Effect;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.AutomationView;
import blob.node2.IntProperty;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.RangeSelector;
import blob.param.BindableValue;
import blob.param.ParamFactory;
import blob.params.Parameter;
import blob.params.ParameterDef;
import blob.routing.SignalMux;
import blob.selection.ParamCell;
import blob.signal.PortKind;
import blob.util.Pair;
import blob.tree4.PropertyObservable;
import blob.tree4.TypedKey;
import blob.tree4.ValueListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A processing block of a channel: its name, its on switch, the channel ranges it covers and its
 * parameters by key.
 */
public class Processor implements PropertyObservable {

    public final String name;
    public ValueModel<Boolean> enabled;
    public BoundNode returnNode;
    public Range returnRange;
    /**
     * The processor's own slot range.
     */
    public Range range;
    /**
     * The range of the processor's master; null where it has none.
     */
    public Range masterRange;
    /**
     * Where the processor's output is routed from: the source's id and kind.
     */
    public Range output;
    public GroupList<SignalNode> nodeList = new GroupList<>();
    public BindableValue<String> nameValue;
    public ParamCell sidechain;
    public Link[] groups = new Link[0];
    /**
     * Set to true when a user change takes the processor away from its defaults.
     */
    public final ValueModel<Boolean> changed = ParamFactory.create(Boolean.FALSE);
    /**
     * The selector of the return node: its mode is the node's end, its value the start.
     */
    public RangeSelector selector;
    /**
     * The controller the processor belongs to; null for one made by name.
     */
    public Host host;
    /**
     * The processor's fields by key, in the order they were added.
     */
    public final Map<String, ParameterDef> fields = new LinkedHashMap<>();
    /**
     * The insert of the processor: the effect rack it is assigned to; null where it has none.
     */
    public Insert binding;
    /**
     * The processor's insert assignment as a control: its value is the model of {@link #binding}.
     */
    public final Control control = new Control();
    /**
     * The point of the channel the processor reads from, where it can be chosen; null where it is
     * fixed.
     */
    public ValueModel<Integer> tapPoint;
    /**
     * The return of the processor as a status view follows it; null until a return node is added.
     */
    public Parameter statusParam;
    /**
     * The page of the effect rack slot the insert's screen shows.
     */
    private final ValueModel<Integer> page = ParamFactory.create(0);
    private final Map<ValueListener, ChangeListener<Integer>> relays = new HashMap<>();
    private Range[] ranges = new Range[0];
    private final Map<String, ValueModel<?>> params = new LinkedHashMap<>();

    public Processor() {
        this((String) null);
    }

    public Processor(ChannelController<?> controller) {
        this((String) null);
        this.host = new Host(controller);
    }

    public Processor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Range[] ranges() {
        return ranges;
    }

    public Range[] getRanges() {
        return ranges;
    }

    public void putParam(String key, ValueModel<?> param) {
        params.put(key, param);
    }

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> getParam(String key) {
        return (ValueModel<T>) params.get(key);
    }

    public <T> ValueModel<T> getParam(TypedKey<T> key) {
        return getParam(key.name);
    }

    public void bindEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    /**
     * Adds a parameter under the key, and the field that shows it.
     */
    public <T> ParameterDef addField(TypedKey<T> key, ValueModel<T> param) {
        putParam(key.name, param);
        ParameterDef def = new ParameterDef();
        def.key = key.name;
        fields.put(key.name, def);
        return def;
    }

    /**
     * Takes the node as the processor's return, with a selector over its start and end.
     */
    public void addNode(BoundNode node) {
        this.returnNode = node;
        this.selector = IntProperty.toIntBinding(node);
        this.statusParam = Parameter.of(selector);
    }

    /**
     * Puts the return selection back to none.
     */
    public void apply(Effect effect) {
        if (selector != null) {
            if (selector.mode() != null) {
                selector.mode().update(0, this);
            }
            selector.value().update(0, this);
        }
    }

    /**
     * A value pair is at its default when both values are zero.
     */
    public boolean isDefault(Pair<Integer, Integer> data) {
        return data.first.intValue() == 0 && data.second.intValue() == 0;
    }

    public Range[] getSendRanges() {
        return ranges;
    }

    /**
     * The sends of the processor as the ranges a status view follows.
     */
    public Parameter[] getParameters() {
        Range[] sends = getSendRanges();
        Parameter[] parameters = new Parameter[sends.length];
        for (int i = 0; i < sends.length; i++) {
            parameters[i] = Parameter.of(sends[i]);
        }
        return parameters;
    }

    /**
     * The nodes the processor's return is picked from, by which a status view names it.
     */
    public GroupList<SignalNode> getMode() {
        return getNodeList();
    }

    /**
     * What the processor is, as its screen titles it.
     */
    public Info getDescriptor() {
        return new Info(nameValue != null ? nameValue.get() : name);
    }

    /**
     * The effect rack slot the insert is assigned to, with the page of it shown; null while the
     * insert is free, or where the processor has no controller or the controller no rack.
     */
    public Pair<BlockIndex<DeviceBlock>, ValueModel<Integer>> getBinding() {
        if (binding == null || host == null || host.controller.fxProcessor == null) {
            return null;
        }
        Integer rack = binding.assignedRack().getValue();
        DeviceTable<? extends DeviceBlock> racks = host.controller.fxProcessor;
        if (rack == null || rack <= 0 || rack > racks.blocks.length) {
            return null;
        }
        return new Pair<>(new RackSlot(racks.blocks[rack - 1]), page);
    }

    /**
     * Tells the target, under the path it asked for, when the insert is assigned to another rack;
     * the processor has no other values at paths.
     */
    @Override
    public void addListener(ValueListener target, String validPath) {
        if (binding == null) {
            return;
        }
        ChangeListener<Integer> relay = (value, source) -> target.onValueChanged(null, validPath, value);
        relays.put(target, relay);
        binding.getModel().addListener(relay);
    }

    @Override
    public void removeListener(ValueListener target, String validPath) {
        ChangeListener<Integer> relay = relays.remove(target);
        if (relay != null && binding != null) {
            binding.getModel().removeListener(relay);
        }
    }

    public GroupList<SignalNode> getNodeList() {
        return nodeList;
    }

    /**
     * The processor's node of the name, the first of its groups' nodes that has it; null where it
     * has none.
     */
    public SignalNode findNode(String name) {
        for (NodeGroup<SignalNode> group : nodeList) {
            for (SignalNode node : group.nodes) {
                if (name.equals(node.getName())) {
                    return node;
                }
            }
        }
        return null;
    }

    public void setName(BindableValue<String> name) {
        this.nameValue = name;
    }

    public void setSidechain(ParamCell sidechain) {
        this.sidechain = sidechain;
    }

    /**
     * The model of the signal point of the kind that the processor reads from, whose style lists
     * the points to choose from; null where the processor has no choice of it.
     */
    public ValueModel<Integer> getTapChoices(PortKind kind) {
        return kind == PortKind.TAP ? tapPoint : null;
    }

    /**
     * Takes the processor's return off its source, so that another processor can take it.
     */
    public void detach(Object owner) {
        if (selector != null) {
            selector.clear();
        }
    }

    public void setGroups(Link[] groups) {
        this.groups = groups;
    }

    /**
     * Takes the send targets and the return source that a routing editor picked.
     */
    public void applyRouting(RangeSelector[] sends, RangeSelector returnRange, Range changed) {
        this.ranges = sends.clone();
        this.returnRange = returnRange;
    }

    /**
     * The controller of a processor: the routing view its menus come from, and where its messages
     * go.
     */
    public static final class Host {
        private final ChannelController<?> controller;

        public Host(ChannelController<?> controller) {
            this.controller = controller;
        }

        public AutomationView routing() {
            return controller.getMeterBridge();
        }

        public SignalMux.Sink messenger() {
            return controller.getRenderContext()::dispatch;
        }
    }

    /**
     * The insert point of a processor and the effect rack it feeds.
     */
    public static final class Insert {
        private final ValueModel<Integer> assignedRack;

        public Insert(ValueModel<Integer> assignedRack) {
            this.assignedRack = assignedRack;
        }

        /**
         * The rack the insert is assigned to, counting from 1; 0 while it is free.
         */
        public ValueModel<Integer> assignedRack() {
            return assignedRack;
        }

        /**
         * The model of the assigned rack; the same as {@link #assignedRack()}.
         */
        public ValueModel<Integer> getModel() {
            return assignedRack;
        }
    }

    /**
     * The model of the processor's insert assignment, read from the insert that is set now.
     */
    public final class Control {
        public ValueModel<Integer> getValue() {
            return binding == null ? null : binding.getModel();
        }
    }

    /**
     * What a processor is, as its screen titles it: its name.
     */
    public static final class Info {
        private final String name;

        public Info(String name) {
            this.name = name;
        }

        public String name() {
            return name;
        }
    }

    /**
     * An effect rack slot that an insert feeds, as a block of the rack.
     */
    public static final class RackSlot extends BlockIndex<DeviceBlock> {
        public RackSlot(DeviceBlock block) {
            super(block);
        }

        @Override
        public void init() {
        }

        @Override
        public String getName() {
            return "FX " + effect.getDisplayNumber();
        }

        @Override
        public String getGroup() {
            return "fx";
        }
    }

    /**
     * A channel's processor that already takes its return from a source.
     */
    public static final class ReturnUser {
        public final Channel channel;
        public final Processor processor;

        public ReturnUser(Channel channel, Processor processor) {
            this.channel = channel;
            this.processor = processor;
        }
    }

    /**
     * A send target that already receives signal from another source.
     */
    public static final class SendConflict {
        public final Pair<NodeGroup<?>, SignalNode> target;
        public final Pair<NodeGroup<?>, SignalNode> source;

        public SendConflict(Pair<NodeGroup<?>, SignalNode> target, Pair<NodeGroup<?>, SignalNode> source) {
            this.target = target;
            this.source = source;
        }
    }
}
