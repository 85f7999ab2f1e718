package blob.node2;

import blob.edit.EditContext;
import blob.editor.Editor;
import blob.mixer20.ChannelController;
import blob.processing.Processor;
import blob.section.Section;
import blob.channel.Channel;
import blob.tree4.ContainerNode;
import blob.tree4.ControlBase;
import blob.util.MenuHost;
import blob.util.ObservableRegistry;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface AutomationView extends ContainerNode {
    default Batch createSession() {
        return new Batch();
    }

    void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch);

    void applyRange(Range range, Object value);

    GroupList<SourceNode> nodesAt(int source);

    default GroupList<SourceNode> defaultNodes() {
        return nodesAt(0);
    }

    default boolean isEnabled() {
        return true;
    }

    GroupList<BoundNode> groups();

    Snapshot.Marker[] markers();

    default Snapshot.Segment[] segments() {
        return new Snapshot.Segment[0];
    }

    default Snapshot createSnapshot(Snapshot.Segment source) {
        NodeGroup<BoundNode> group = (NodeGroup<BoundNode>) groups().findGroupByKind(source.kind);
        // Null when no group has the segment's kind.
        return group == null ? null : AutomationBase.buildSnapshot(group.nodes, () -> nodeSource(source.kind));
    }

    default GroupList<SourceNode> nodeSource(int source) {
        return null;
    }

    default Editor createEditor(ChannelController<?> controller, EditContext context) {
        return new Editor(controller, context, 0);
    }

    /**
     * Ids run from 0 and names from "1"; count 3 gives ids 0,1,2 named "1","2","3".
     */
    static void addNodes(NodeGroup<SourceNode> nodes, int count) {
        for (int i = 0; i < count; i++) {
            SourceNode node = new SourceNode(i, String.valueOf(i + 1));
            nodes.nodes.add(node);
        }
    }

    static void addChannelNodes(NodeGroup<SourceNode> nodes, ChannelController<?> controller, Section section) {
        ObservableRegistry.Mapper mapper = new ObservableRegistry.Mapper<Integer, CellKey>() {
            @Override
            public final Integer get(CellKey data) {
                return data.cellSource.info.slotIndex;
            }
        };

        addChannelNodes(nodes, controller, section, mapper);
    }

    static void addChannelNodes(NodeGroup<SourceNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper) {
        // y counts enabled strips only, so disabled strips leave no gap.
        int y = 0;
        Iterator iterator = controller.getStripsForSection(section).iterator();

        while (iterator.hasNext()) {
            Channel strip = (Channel) iterator.next();
            if (strip.isEnabled()) {
                int id = mapper.get(new CellKey(strip, y, 1)).intValue();
                SourceNode node = new SourceNode(id);
                node.setName((strip.labelSource).binding.getName());
                node.channel = strip;
                nodes.nodes.add(node);
                ++y;
            }
        }
    }

    static void addChannelNodesPlain(NodeGroup<SourceNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper) {
        addChannelNodes(nodes, controller, section, mapper, (k, v) -> {
        });
    }

    // Stereo strips get a left and a right node
    static void addChannelNodes(NodeGroup<SourceNode> nodes, ChannelController<?> controller, Section section, ObservableRegistry.Mapper<Integer, CellKey> mapper, MenuHost.Applier<SourceNode, CellKey> applier) {
        int y = 0;
        Iterator iterator = controller.getStripsForSection(section).iterator();

        while (iterator.hasNext()) {
            SourceNode node;
            Channel strip = (Channel) iterator.next();
            if (strip.isEnabled()) {
                // Both sides share the same y and differ only in channel 0 and 1.
                if (strip.info.stereo) {
                    CellKey key = new CellKey(strip, y, 0);
                    int id = mapper.get(key).intValue();
                    node = new SourceNode(id);
                    node.setName((strip.labelSource).binding.getName());
                    node.channel = strip;
                    node.prefix = "L";
                    applier.exec(node, key);
                    nodes.nodes.add(node);
                    key = new CellKey(strip, y, 1);
                    id = mapper.get(key).intValue();
                    node = new SourceNode(id);
                    node.setName((strip.labelSource).binding.getName());
                    node.channel = strip;
                    node.prefix = "R";
                    applier.exec(node, key);
                    nodes.nodes.add(node);
                    // y advances once per strip, not once per node.
                    ++y;
                } else {
                    CellKey key = new CellKey(strip, y, 0);
                    int id = mapper.get(key).intValue();
                    node = new SourceNode(id);
                    node.setName((strip.labelSource).binding.getName());
                    node.channel = strip;
                    applier.exec(node, key);
                    nodes.nodes.add(node);
                    ++y;
                }
            }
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
                GroupList<SourceNode> groups = nodeSource(nodeGroup.kind);
                boolean dirty = false;
                Iterator sourceIterator = groups.iterator();

                search:
                while (sourceIterator.hasNext()) {
                    NodeGroup<SourceNode> sourceGroup = (NodeGroup<SourceNode>) sourceIterator.next();

                    for (SourceNode sourceNode : sourceGroup.nodes) {
                        if (sourceNode.range != null && sourceNode.range.cellSource == filter) {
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

    default Pair<Integer, Integer> defaultRange() {
        return new Pair<>(0, 0);
    }

    GroupList<SourceNode> getRootNodes();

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

        private static Snapshot buildSnapshot(List<? extends BoundNode> nodes, ObservableRegistry<GroupList<SourceNode>> template) {
            List resultSourceNodes = new ArrayList(nodes.size());
            List resultTargetNodes = new ArrayList(nodes.size());
            Iterator iterator = nodes.iterator();

            while (iterator.hasNext()) {
                BoundNode target = (BoundNode) iterator.next();
                resultSourceNodes.add(target);
                resultTargetNodes.add(target.getName());
            }

            GroupList<SourceNode> nodeGroups = template.get();
            return new Snapshot(nodeGroups, resultSourceNodes, resultTargetNodes);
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
        public final GroupList<SourceNode> getRootNodes() {
            // When enabled the view's own defaultNodes are used; otherwise the list is built from
            // the strips.
            if (isEnabled()) {
                return defaultNodes();
            }

            return buildNodes(this.source);
        }

        public static GroupList<SourceNode> buildNodes(ChannelController<?> struct) {
            GroupList<SourceNode> root = new GroupList<>();
            // The "Unassigned" group uses kind and node id -1.
            NodeGroup dropdown = new NodeGroup("Unassigned", -1);
            dropdown.nodes.add(new SourceNode(-1, "Unassigned"));
            root.addGroup(dropdown);
            NodeGroup linked = new NodeGroup("Input", 0);
            Iterator iterator = struct.getStripsForSection(((struct.model).pipeline)).iterator();

            while (iterator.hasNext()) {
                Channel strip = (Channel) iterator.next();
                linked.nodes.add(SourceNode.create(strip.info.id, strip));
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

                soft.nodes.add(SourceNode.create(strip.info.id, strip));
            }

            // The StIn group is added only when it gets at least one node.
            if (!soft.nodes.isEmpty()) {
                root.addGroup(soft);
            }

            return root;
        }
    }
}
