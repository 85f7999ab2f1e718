package blob.chooser;

import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.RangeSelector;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the address a route starts at: one option per node of the given node list, named after
 * its group and the node, whose value is the node's id.
 */
public class AddressChooser extends Chooser {
    public ChannelController<?> controller;

    public AddressChooser(ScreenManager context) {
        super(context);
    }

    public void bind(RangeSelector selector, GroupList<?> nodes, ChannelController<?> controller) {
        this.controller = controller;
        List<String> labels = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        if (nodes != null) {
            for (int g = 0; g < nodes.groupCount(); g++) {
                NodeGroup<?> group = nodes.getGroup(g);
                if (group.hidden) continue;
                for (SignalNode node : group.nodes) {
                    ValueModel<String> name = node.displayName();
                    String nodeName = name != null && name.getValue() != null ? name.getValue() : String.valueOf(node.getId());
                    labels.add(group.label != null ? group.label + " " + nodeName : nodeName);
                    ids.add(node.getId());
                }
            }
        }
        String[] names = labels.toArray(new String[0]);
        blob.options.Option<?>[] options = new blob.options.Option<?>[names.length];
        for (int i = 0; i < names.length; i++) options[i] = blob.options.Option.of(names[i], ids.get(i));
        bind(selector != null ? selector.start() : null, options);
    }
}
