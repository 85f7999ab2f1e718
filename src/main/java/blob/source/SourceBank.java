package blob.source;

import blob.device2.AudioDevice;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.state.NodeState;

/**
 * The routing matrix of the desk: the sources its ports can take (none, the local inputs and the
 * remote inputs, as many as the layout's strip width and height), over the desk's route table.
 * Resetting a route sets it to no source, kind 0 and id 0.
 */
public final class SourceBank extends AutomationView.AutomationBase<AudioDevice> {
    private final GroupList<SignalNode> sources = new GroupList<>();

    public SourceBank(int localInputs, int remoteInputs, AudioDevice device) {
        super(device);

        NodeGroup<SignalNode> group = new NodeGroup<>("None", 0);
        SignalNode none = new SignalNode(0, "None");
        none.terminal = true;
        group.nodes.add(none);
        sources.addGroup(group);

        group = new NodeGroup<>("Local", 1);
        for (int index = 0; index < localInputs; index++) {
            group.nodes.add(new SignalNode(index, "Local " + (index + 1)));
        }
        sources.addGroup(group);

        group = new NodeGroup<>("Remote", 2);
        for (int index = 0; index < remoteInputs; index++) {
            group.nodes.add(new SignalNode(index, "Remote " + (index + 1)));
        }
        sources.addGroup(group);
    }

    /**
     * The sources the port of the given node can be routed from.
     */
    public GroupList<SignalNode> select(NodeState state) {
        return sources;
    }

    @Override
    public Snapshot.Marker[] markers() {
        return new Snapshot.Marker[] {
            new Snapshot.Marker(1, "Local"),
            new Snapshot.Marker(2, "Remote"),
        };
    }

    @Override
    public void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch) {
        batch.bindNode(group, node, 0, 0);
    }

    @Override
    public void applyRange(Range range, Object value) {
        range.end().update(0, value);
        range.start().update(0, value);
    }

    @Override
    public GroupList<SignalNode> nodesAt(int source) {
        return sources;
    }

    @Override
    public GroupList<SignalNode> nodeSource(int kind) {
        return source.controller.sourceGroups(kind);
    }

    @Override
    public GroupList<BoundNode> groups() {
        return source.controller.groups;
    }
}
