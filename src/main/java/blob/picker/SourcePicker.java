package blob.picker;

import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.selector.Selector;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a routing source in two steps: a group of the routes, then a node of that group, or with
 * pairs a stereo pair of its nodes, e.g. "1/2".
 */
public class SourcePicker extends Effect implements ChangeListener<Integer> {
    protected final Selector groupChooser;
    protected final Selector nodeChooser;
    private final boolean pairs;
    private GroupList<? extends SignalNode> routes;
    private ValueModel<Integer> group;

    public SourcePicker(ScreenManager context, String title, boolean pairs) {
        super(context);
        this.pairs = pairs;
        groupChooser = new Selector(context, title);
        nodeChooser = new Selector(context);
        addChild(groupChooser);
        addChild(nodeChooser);
    }

    /**
     * Shows the groups of the routes and, for the group chosen in the group value, its nodes.
     */
    public void bind(GroupList<? extends SignalNode> routes, ValueModel<Integer> group, ValueModel<Integer> node) {
        if (this.group != null) {
            this.group.removeListener(this);
        }
        this.routes = routes;
        this.group = group;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < routes.groupCount(); i++) {
            names.add(routes.getGroup(i).name);
        }
        groupChooser.setItems(names);
        groupChooser.setValue(group);
        nodeChooser.setValue(node);
        group.addListener(this);
        showNodes(group.getValue());
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        showNodes(value);
    }

    private void showNodes(Integer index) {
        if (routes == null || index == null || index < 0 || index >= routes.groupCount()) {
            nodeChooser.clear();
            return;
        }
        NodeGroup<? extends SignalNode> nodes = routes.getGroup(index);
        List<String> labels = new ArrayList<>();
        if (pairs) {
            for (int i = 0; i + 1 < nodes.nodes.size(); i += 2) {
                labels.add(nodes.nodes.get(i).getName() + "/" + nodes.nodes.get(i + 1).getName());
            }
        } else {
            for (SignalNode node : nodes.nodes) {
                labels.add(node.getName());
            }
        }
        nodeChooser.setItems(labels);
    }

    @Override
    public void onBoundsChanged() {
        float half = boundsWidth * 0.5f;
        groupChooser.layout(boundsX, boundsY, half, boundsHeight);
        nodeChooser.layout(boundsX + half, boundsY, boundsWidth - half, boundsHeight);
    }

    @Override
    public void dispose() {
        if (group != null) {
            group.removeListener(this);
        }
        super.dispose();
    }
}
