package blob.tfrouting;

import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.tfmixer.TfMixerDevice;
import blob.tfmodel.TfModel;
import blob.tfparams.TfParamKeys;

/**
 * The input sources of a TF console, built once when the device is loaded: none, each headamp input
 * and each FX slot. No routes are applied.
 */
public final class TfRoutingTable extends AutomationView.AutomationBase<TfMixerDevice> {
    private final GroupList<SignalNode> items = new GroupList<>();

    public TfRoutingTable(TfMixerDevice device, TfParamKeys keys) {
        super(device);

        int type = 0, id = 0;
        NodeGroup<SignalNode> group = new NodeGroup<>("None", type++);
        SignalNode node = new SignalNode(id++, "None");
        node.terminal = true;
        group.nodes.add(node);
        items.addGroup(group);

        TfModel model = (TfModel) device.model;
        group = new NodeGroup<>("Input", type++);
        items.addGroup(group);
        for (int index = 0; index < model.inputCount; index++) {
            group.nodes.add(new SignalNode(id++, "In " + (index + 1)));
        }

        group = new NodeGroup<>("FX", type);
        items.addGroup(group);
        for (int index = 0; index < model.fxSlots.length; index++) {
            group.nodes.add(new SignalNode(id++, "FX " + (index + 1)));
        }
    }

    @Override
    public final Snapshot.Marker[] markers() {
        return new Snapshot.Marker[] {
            new Snapshot.Marker(0, "Input"),
        };
    }

    @Override
    public final void applyRange(Range range, Object value) {
    }

    @Override
    public final void applyNode(NodeGroup<BoundNode> group, BoundNode output, Batch batch) {
    }

    @Override
    public final GroupList<SignalNode> nodesAt(int id) {
        return items;
    }

    @Override
    public final GroupList<SignalNode> nodeSource(int kind) {
        return items;
    }

    @Override
    public final GroupList<BoundNode> groups() {
        return null;
    }
}
