/*
 * Keeps the routing nodes of an automation view and the processor ranges pointing at them in step,
 * in both directions. The constructor adds a NodeChangeListener to the start binding of every
 * bound node in the view's groups. It adds a ProcessorChangeListener to the binding model of every
 * processor on every strip. A processor change rebinds the matching bound nodes through one batch
 * from view.createSession(). A node change points the processor ranges back at the group's nodes
 * and passes any unclaimed range to view.applyRange. Both listener kinds reach the shared
 * controller and view through tracker().
 */
package blob.node2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.processing.Processor;
import blob.routing6.SignalRoutingBase;
import blob.ez.AbstractStageEngine;
import blob.channel.Channel;
import blob.util.Pair;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChangeTracker {
    final ChannelController<?> controller;
    final AutomationView view;

    public ChangeTracker(SignalRoutingBase group, AbstractStageEngine controller) {
        this.controller = controller;
        this.view = group;
        Iterator iterator = group.groups().iterator();

        while (iterator.hasNext()) {
            NodeGroup<BoundNode> nodeGroup = (NodeGroup<BoundNode>) iterator.next();
            Iterator nodeIterator = nodeGroup.nodes.iterator();

            while (nodeIterator.hasNext()) {
                BoundNode boundNode = (BoundNode) nodeIterator.next();
                // Each listener holds its whole group, so a change to any one node's start runs
                // the matching for every node in that group.
                boundNode.getStartBinding().addListener(new NodeChangeListener(nodeGroup, boundNode));
            }
        }

        // Only the strips and processors present at construction get a ProcessorChangeListener
        // from this loop.
        Channel[] strips = controller.strips;
        int length = strips.length;

        for (int i = 0; i < length; ++i) {
            Channel compositionStrip = strips[i];
            Processor[] processors = compositionStrip.processors();
            int processorCount = processors.length;

            for (int j = 0; j < processorCount; ++j) {
                Processor cellController = processors[j];
                cellController.binding.getModel().addListener(new ProcessorChangeListener(compositionStrip, cellController));
            }
        }
    }

    // Mirrors a processor's range changes onto the routing nodes that point at it
    final class ProcessorChangeListener implements ChangeListener {
        final Processor processor;
        final Channel channel;

        ProcessorChangeListener(Channel channel, Processor processor) {
            this.channel = channel;
            this.processor = processor;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            Integer kind = (Integer) value;

            // A null source is ignored; nothing is batched or flushed.
            if (source != null) {
                ChangeTracker tracker = this.tracker();
                Processor cellController = processor;
                Range[] rangeProperties = cellController.ranges();
                // One batch serves all ranges of the processor and is flushed once at the end, so
                // the view gets every rebinding of this change together.
                Batch highlightEntry = tracker.view.createSession();

                for (int i = 0; i < rangeProperties.length; i++) {
                    Range rangeProperty = rangeProperties[i];
                    // The end value is the range's group kind and the start value is its node id;
                    // both are read once and compared against every group.
                    int end = rangeProperty.end().getValue();
                    int start = rangeProperty.start().getValue();
                    Iterator iterator = tracker.view.groups().iterator();

                    while (iterator.hasNext()) {
                        NodeGroup<BoundNode> nodeGroup = (NodeGroup<BoundNode>) iterator.next();
                        Iterator sourceIterator = tracker.view.nodeSource(nodeGroup.kind).iterator();
                        Pair target = null;

                        // Find the source node that stands for this processor range
                        search:
                        while (sourceIterator.hasNext()) {
                            NodeGroup sourceGroup = (NodeGroup) sourceIterator.next();
                            Iterator nodeIterator = sourceGroup.nodes.iterator();

                            while (nodeIterator.hasNext()) {
                                SignalNode sourceNode = (SignalNode) nodeIterator.next();
                                if (sourceNode.range != null && sourceNode.range.first == cellController && sourceNode.range.second == i) {
                                    // target is the source group kind and the source node id, the
                                    // pair a bound node's end and start hold when this range feeds
                                    // it; for example, range i found as node 7 in source group
                                    // kind 1 gives (1, 7).
                                    target = new Pair(sourceGroup.kind, sourceNode.id);
                                    break search;
                                }
                            }
                        }

                        if (target != null) {
                            Iterator boundIterator = nodeGroup.nodes.iterator();

                            while (boundIterator.hasNext()) {
                                BoundNode boundNode = (BoundNode) boundIterator.next();
                                // The range routes to this bound node, so the node is pointed back
                                // at the range's source; for example, range at end 3, start 4 and
                                // a node id 4 in group kind 3 gets bindNode(group, node, 1, 7).
                                if (end == nodeGroup.kind && start == boundNode.id) {
                                    highlightEntry.bindNode(nodeGroup, boundNode, (Integer) target.first, (Integer) target.second);
                                    continue;
                                }

                                // Otherwise, a node still holding the range's source pair while
                                // the range routes elsewhere is handed to the view, using the same
                                // batch.
                                int e = boundNode.getEndBinding().getValue();
                                int s = boundNode.getStartBinding().getValue();
                                if (e == (Integer) target.first && s == (Integer) target.second) {
                                    tracker.view.applyNode(nodeGroup, boundNode, highlightEntry);
                                }
                            }
                        }
                    }
                }

                // Runs everything queued across all ranges and groups; nothing is written to the
                // bound nodes before this point.
                highlightEntry.flush();
            }
        }

        private ChangeTracker tracker() {
            return ChangeTracker.this;
        }
    }

    // Points the processor ranges at this group's nodes; ranges left without a node go to the view
    final class NodeChangeListener implements ChangeListener {
        private final NodeGroup<BoundNode> group;
        private final BoundNode node;

        NodeChangeListener(NodeGroup<BoundNode> group, BoundNode node) {
            this.group = group;
            this.node = node;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            Integer kind = (Integer) value;

            NodeChangeListener listener = this;
            // Collects every range on any strip that routes to this node: its start equals the
            // node id and its end is either absent, which matches any group, or equals the group's
            // kind. The map is keyed by the range's start model so the loop below can strike
            // ranges off.
            Map processorIds = new HashMap();
            Channel[] strips = listener.tracker().controller.strips;
            int length = strips.length;

            for (int i = 0; i < length; ++i) {
                Processor[] processors = strips[i].processors();
                int processorCount = processors.length;

                for (int j = 0; j < processorCount; ++j) {
                    Range[] rangeProperties = processors[j].ranges();
                    int rangeCount = rangeProperties.length;

                    for (int k = 0; k < rangeCount; ++k) {
                        Range rangeProperty = rangeProperties[k];
                        ValueModel rangeEnd;
                        if (listener.node.id == rangeProperty.start().getValue()
                                && ((rangeEnd = rangeProperty.end()) == null || (Integer) rangeEnd.getValue() == listener.group.kind)) {
                            processorIds.put(rangeProperty.start(), rangeProperty);
                        }
                    }
                }
            }

            // Holds the source nodes for this group's kind, where each bound node is looked up by
            // its current start and end values.
            GroupList<SignalNode> groups = listener.tracker().view.nodeSource(listener.group.kind);

            for (BoundNode boundNode : listener.group.nodes) {
                // A null result leaves the bound node and its range untouched.
                Pair tuple = groups.findNodeInGroup(boundNode.getStartBinding().getValue(), boundNode.getEndBinding().getValue());
                if (tuple != null) {
                    SignalNode sourceNode = (SignalNode) tuple.second;
                    // Only source nodes tied to both a channel and a processor range lead to a
                    // range being re-pointed.
                    if (sourceNode.channel != null && sourceNode.range != null) {
                        Range range = sourceNode.range.first.ranges()[sourceNode.range.second];
                        ChangeTracker tracker = listener.tracker();
                        int groupKind = listener.group.kind;
                        int nodeId = boundNode.id;
                        // Writes only when the range differs, end before start, with the tracker
                        // as source; for example, group kind 2 and node id 5 turn a range at (2,
                        // 3) into (2, 5).
                        if (range.end().getValue() != groupKind || range.start().getValue() != nodeId) {
                            range.end().update(groupKind, tracker);
                            range.start().update(nodeId, tracker);
                        }
                        // A range claimed by some bound node is struck off, so only ranges routed
                        // here without a feeding node remain.
                        processorIds.remove(range.start());
                    }
                }
            }

            for (Range rangeProperty : (Collection<Range>) processorIds.values()) {
                // Left-over ranges go to the view along with the source.
                listener.tracker().view.applyRange(rangeProperty, source);
            }
        }

        private ChangeTracker tracker() {
            return ChangeTracker.this;
        }
    }
}
