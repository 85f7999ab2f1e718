package blob.node2;

import blob.edit.EditContext;
import blob.editor.Editor;
import blob.mixer20.ChannelController;
import blob.processing.Processor;
import blob.routing5.Section;
import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.tree4.ContainerNode;
import blob.tree4.ControlBase;
import blob.util.MenuHost;
import blob.util.ObservableRegistry;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

public interface AutomationView extends ContainerNode {
    default Batch createSession() {
        return new Batch();
    }

    void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch);

    void applyRange(Range range, Object value);

    GroupList<SignalNode> nodesAt(int source);

    default GroupList<SignalNode> defaultNodes() {
        return nodesAt(0);
    }

    /**
     * The source nodes of the input with the index; the same as {@link #nodesAt(int)}.
     */
    default GroupList<SignalNode> get(int source) {
        return nodesAt(source);
    }

    default boolean isEnabled() {
        return true;
    }

    GroupList<BoundNode> groups();

    Snapshot.Marker[] markers();

    default Snapshot.Segment[] segments() {
        return new Snapshot.Segment[0];
    }

    /**
     * The input tabs of the view as keys and labels; the markers under another name.
     */
    default SourceOptions.Key[] getInputOptions() {
        Snapshot.Marker[] markers = markers();
        SourceOptions.Key[] keys = new SourceOptions.Key[markers.length];
        for (int i = 0; i < markers.length; i++) {
            keys[i] = new SourceOptions.Key(markers[i].position, markers[i].label);
        }
        return keys;
    }

    /**
     * The outputs of the view with the group kind each one takes; the segments under another name.
     */
    default SourceOptions.Labeled[] getOutputOptions() {
        Snapshot.Segment[] segments = segments();
        SourceOptions.Labeled[] outputs = new SourceOptions.Labeled[segments.length];
        for (int i = 0; i < segments.length; i++) {
            outputs[i] = new SourceOptions.Labeled(segments[i].label, segments[i].offset, segments[i].kind);
        }
        return outputs;
    }

    default Snapshot createSnapshot(Snapshot.Segment source) {
        NodeGroup<BoundNode> group = groups().findGroupByKind(source.kind);
        // Null when no group has the segment's kind.
        return group == null ? null : AutomationBase.buildSnapshot(group.nodes, () -> nodeSource(source.kind));
    }

    default GroupList<SignalNode> nodeSource(int source) {
        return null;
    }

    default Editor createEditor(ChannelController<?> controller, EditContext context) {
        return new Editor(controller, context, 0);
    }

    /**
     * Ids run from 0 and names from "1"; count 3 gives ids 0,1,2 named "1","2","3".
     */
    static void addNodes(NodeGroup<SignalNode> nodes, int count) {
        for (int i = 0; i < count; i++) {
            SignalNode node = new SignalNode(i, String.valueOf(i + 1));
            nodes.nodes.add(node);
        }
    }

    static void addBus(NodeGroup<SignalNode> nodes, int count) {
        addNodes(nodes, count);
    }

    static void addBusMapped(NodeGroup<SignalNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper) {
        addChannelNodes(nodes, controller, section, mapper);
    }

    static void addMainBus(NodeGroup<SignalNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper) {
        addChannelNodes(nodes, controller, section, mapper);
    }

    static void addChannelNodes(NodeGroup<SignalNode> nodes, ChannelController<?> controller, Section section) {
        ObservableRegistry.Mapper mapper = new ObservableRegistry.Mapper<Integer, CellKey>() {
            @Override
            public final Integer get(CellKey data) {
                return data.cellSource.info.slotIndex;
            }
        };

        addChannelNodes(nodes, controller, section, mapper);
    }

    static void addChannelNodes(NodeGroup<SignalNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper) {
        // y counts enabled strips only, so disabled strips leave no gap.
        int y = 0;
        Iterator iterator = controller.getStripsForSection(section).iterator();

        while (iterator.hasNext()) {
            Channel strip = (Channel) iterator.next();
            if (strip.isEnabled()) {
                int id = mapper.get(new CellKey(strip, y, 1)).intValue();
                SignalNode node = new SignalNode(id);
                node.setName(strip.header.labelModel.getValue());
                node.channel = strip;
                nodes.nodes.add(node);
                ++y;
            }
        }
    }

    static void addChannelNodesPlain(NodeGroup<SignalNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper) {
        addChannelNodes(nodes, controller, section, mapper, (k, v) -> {
        });
    }

    // Stereo strips get a left and a right node
    static void addChannelNodes(NodeGroup<SignalNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper, MenuHost.Action<SignalNode, CellKey> applier) {
        int y = 0;
        Iterator iterator = controller.getStripsForSection(section).iterator();

        while (iterator.hasNext()) {
            SignalNode node;
            Channel strip = (Channel) iterator.next();
            if (strip.isEnabled()) {
                // Both sides share the same y and differ only in channel 0 and 1.
                if (strip.info.stereo) {
                    CellKey key = new CellKey(strip, y, 0);
                    int id = mapper.get(key).intValue();
                    node = new SignalNode(id);
                    node.setName(strip.header.labelModel.getValue());
                    node.channel = strip;
                    node.prefix = "L";
                    applier.exec(node, key);
                    nodes.nodes.add(node);
                    key = new CellKey(strip, y, 1);
                    id = mapper.get(key).intValue();
                    node = new SignalNode(id);
                    node.setName(strip.header.labelModel.getValue());
                    node.channel = strip;
                    node.prefix = "R";
                    applier.exec(node, key);
                    nodes.nodes.add(node);
                    // y advances once per strip, not once per node.
                    ++y;
                } else {
                    CellKey key = new CellKey(strip, y, 0);
                    int id = mapper.get(key).intValue();
                    node = new SignalNode(id);
                    node.setName(strip.header.labelModel.getValue());
                    node.channel = strip;
                    applier.exec(node, key);
                    nodes.nodes.add(node);
                    ++y;
                }
            }
        }
    }

    /**
     * Adds a node for every strip of the section, its id the strip's id.
     */
    static void populate(NodeGroup<SignalNode> nodes, ChannelController<?> controller, ChannelRange section) {
        populate(nodes, controller, section, strip -> strip.info.id);
    }

    /**
     * Adds a node for every strip of the section, in strip order, with the id the function gives it.
     */
    static void populate(NodeGroup<SignalNode> nodes, ChannelController<?> controller, ChannelRange section, ToIntFunction<Channel> ids) {
        for (Channel strip : controller.getStripsForSection(section)) {
            nodes.nodes.add(SignalNode.create(ids.applyAsInt(strip), strip));
        }
    }

    /**
     * Adds a node for every strip of the section, its id the strip's index in the section.
     */
    static void bindGroup(NodeGroup<SignalNode> nodes, ChannelController<?> controller, ChannelRange section) {
        bindGroup(nodes, controller, section, entry -> entry.index);
    }

    static void bindGroup(NodeGroup<SignalNode> nodes, ChannelController<?> controller, ChannelRange section, ToIntFunction<GroupEntry> ids) {
        bindGroup(nodes, controller, section, ids, (node, entry) -> {
        });
    }

    /**
     * Adds a node for every strip of the section, in strip order, with the id the function gives
     * it; the applier then fills in the node from the strip's entry.
     */
    static void bindGroup(NodeGroup<SignalNode> nodes, ChannelController<?> controller, ChannelRange section, ToIntFunction<GroupEntry> ids, BiConsumer<SignalNode, GroupEntry> applier) {
        int index = 0;
        for (Channel strip : controller.getStripsForSection(section)) {
            GroupEntry entry = new GroupEntry(strip, index, section.start + index);
            index++;
            SignalNode node = SignalNode.create(ids.applyAsInt(entry), strip);
            applier.accept(node, entry);
            nodes.nodes.add(node);
        }
    }

    /**
     * Adds a node for each side of every strip of the section: one for a mono strip, an L and an R
     * node for a stereo one, each with the id the function gives its side.
     */
    static void addNodes(NodeGroup<SignalNode> nodes, ChannelController<?> controller, ChannelRange section, ToIntFunction<SideEntry> ids) {
        int index = 0;
        for (Channel strip : controller.getStripsForSection(section)) {
            int sides = strip.info.stereo ? 2 : 1;
            for (int side = 0; side < sides; side++) {
                SignalNode node = SignalNode.create(ids.applyAsInt(new SideEntry(strip, index, side)), strip);
                if (sides == 2) {
                    node.prefix = side == 0 ? "L" : "R";
                }
                nodes.nodes.add(node);
            }
            index++;
        }
    }

    void addBinding(Action source);

    void removeBinding(Action source);

    void runActions();

    // Keeps the "None" group plus every linked group whose sources use the given processor
    default GroupList<BoundNode> filterByProcessor(Processor filter) {
        GroupList<BoundNode> result = new GroupList<>();
        Pair<Integer, Integer> bounds = defaultRange();
        // The "None" group always comes first, keyed and filled from defaultRange, which gives (0,
        // 0) unless overridden.
        NodeGroup noneGroup = new NodeGroup("None", bounds.first.intValue());
        BoundNode node = BoundNode.create(bounds.second.intValue(), "None", 0, 0);
        node.flagged = true;
        noneGroup.nodes.add(node);
        result.addGroup(noneGroup);
        Iterator iterator = groups().iterator();

        while (iterator.hasNext()) {
            NodeGroup<BoundNode> nodeGroup = (NodeGroup<BoundNode>) iterator.next();
            // Unlinked groups are always left out.
            if (nodeGroup.linked) {
                GroupList<SignalNode> groups = nodeSource(nodeGroup.kind);
                if (groups == null) {
                    continue;
                }
                boolean dirty = false;
                Iterator sourceIterator = groups.iterator();

                search:
                while (sourceIterator.hasNext()) {
                    NodeGroup<SignalNode> sourceGroup = (NodeGroup<SignalNode>) sourceIterator.next();

                    for (SignalNode sourceNode : sourceGroup.nodes) {
                        if (sourceNode.range != null && sourceNode.range.first == filter) {
                            dirty = true;
                            break search;
                        }
                    }
                }

                if (dirty) {
                    result.addGroup(nodeGroup);
                }
            }
        }

        return result;
    }

    /**
     * The outputs that the processor's sends reach, by which a status view names them; the same as
     * {@link #filterByProcessor(Processor)}.
     */
    default GroupList<BoundNode> routeFor(Processor processor) {
        return filterByProcessor(processor);
    }

    /**
     * The outputs that the processor's sends can reach; the same as {@link #filterByProcessor(Processor)}.
     */
    default GroupList<BoundNode> sendNodesOf(Processor processor) {
        return filterByProcessor(processor);
    }

    /**
     * The source groups, of every linked output group, that hold a node of the processor: where a
     * target fed by the processor finds the node that feeds it.
     */
    default GroupList<SignalNode> nodesFor(Processor processor) {
        GroupList<SignalNode> result = new GroupList<>();
        for (NodeGroup<BoundNode> group : groups()) {
            if (!group.linked) {
                continue;
            }
            GroupList<SignalNode> sources = nodeSource(group.kind);
            if (sources == null) {
                continue;
            }
            for (NodeGroup<SignalNode> sourceGroup : sources) {
                for (SignalNode node : sourceGroup.nodes) {
                    if (node.range != null && node.range.first == processor) {
                        result.addGroup(sourceGroup);
                        break;
                    }
                }
            }
        }
        return result;
    }

    default Pair<Integer, Integer> defaultRange() {
        return new Pair<>(0, 0);
    }

    GroupList<SignalNode> getRootNodes();

    /**
     * The source nodes of the view; the same as {@link #getRootNodes()}.
     */
    default GroupList<SignalNode> getNodes() {
        return getRootNodes();
    }

    /**
     * A strip as bindGroup hands it on: the strip, its index in the section and its position among
     * the console's channels.
     */
    public static final class GroupEntry {
        public final Channel item;
        public final int index;
        public final int position;

        GroupEntry(Channel item, int index, int position) {
            this.item = item;
            this.index = index;
            this.position = position;
        }
    }

    /**
     * One side of a strip as addNodes hands it on: the strip, its index in the section and the
     * side, 0 for a mono strip or the left one, 1 for the right.
     */
    public static final class SideEntry {
        public final Channel channel;
        public final int base;
        public final int side;

        SideEntry(Channel channel, int base, int side) {
            this.channel = channel;
            this.base = base;
            this.side = side;
        }
    }

    public static final class CellKey {
        public final Channel cellSource;
        public final int index;
        public final int channel;

        protected CellKey(Channel source, int index, int channel) {
            this.cellSource = source;
            this.index = index;
            this.channel = channel;
        }
    }


    public abstract static class AutomationBase<T extends ChannelController<?>> extends ControlBase implements AutomationView {
        protected final List<Action> listeners = new ArrayList<>();
        protected final T source;

        public AutomationBase(T source) {
            this.source = source;
        }

        private static Snapshot buildSnapshot(List<? extends BoundNode> nodes, ObservableRegistry<GroupList<SignalNode>> template) {
            List resultSourceNodes = new ArrayList(nodes.size());
            List resultTargetNodes = new ArrayList(nodes.size());
            Iterator iterator = nodes.iterator();

            while (iterator.hasNext()) {
                BoundNode target = (BoundNode) iterator.next();
                resultSourceNodes.add(target);
                resultTargetNodes.add(target.getName());
            }

            GroupList<SignalNode> nodeGroups = template.get();
            return new Snapshot(nodeGroups, resultSourceNodes, resultTargetNodes);
        }

        /**
         * A child node of the given name that holds the given nodes as its children.
         */
        protected static ControlBase createGroup(List<? extends ControlBase> nodes, String name) {
            ControlBase group = new ControlBase(name);
            for (ControlBase node : nodes) {
                group.addChild(node, false);
            }
            return group;
        }

        @Override
        public void addBinding(Action binding) {
            // Adds, removes and runs all lock on this object; an action that adds or removes a
            // binding while runActions loops would make the loop throw
            // ConcurrentModificationException.
            synchronized (this) {
                this.listeners.add(binding);
            }
        }

        @Override
        public void removeBinding(Action binding) {
            synchronized (this) {
                this.listeners.remove(binding);
            }
        }

        @Override
        public void runActions() {
            synchronized (this) {
                for (Action d : this.listeners) {
                    d.run();
                }
            }
        }

        @Override
        public final GroupList<SignalNode> getRootNodes() {
            // When enabled the view's own defaultNodes are used; otherwise the list is built from
            // the strips.
            if (isEnabled()) {
                return defaultNodes();
            }

            return buildNodes(this.source);
        }

        /**
         * The source nodes built from the controller's strips; the same as {@link #buildNodes(ChannelController)}.
         */
        public static GroupList<SignalNode> create(ChannelController<?> controller) {
            return buildNodes(controller);
        }

        public static GroupList<SignalNode> buildNodes(ChannelController<?> struct) {
            GroupList<SignalNode> root = new GroupList<>();
            // The "Unassigned" group uses kind and node id -1.
            NodeGroup dropdown = new NodeGroup("Unassigned", -1);
            dropdown.nodes.add(new SignalNode(-1, "Unassigned"));
            root.addGroup(dropdown);
            NodeGroup linked = new NodeGroup("Input", 0);
            Iterator iterator = struct.getStripsForSection(((struct.model).pipeline)).iterator();

            while (iterator.hasNext()) {
                Channel strip = (Channel) iterator.next();
                linked.nodes.add(SignalNode.create(strip.info.id, strip));
            }

            root.addGroup(linked);
            NodeGroup soft = new NodeGroup("StIn", 0);
            iterator = struct.getStripsForSection(((struct.model).followSettings)).iterator();

            // Stops at the first disabled strip
            while (iterator.hasNext()) {
                Channel strip = (Channel) iterator.next();
                if (!strip.isEnabled()) {
                    break;
                }

                soft.nodes.add(SignalNode.create(strip.info.id, strip));
            }

            // The StIn group is added only when it gets at least one node.
            if (!soft.nodes.isEmpty()) {
                root.addGroup(soft);
            }

            return root;
        }
    }
}
