package blob.choosers;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.layout6.ListBuilder;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.panelmodel.SlotSelection;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the nodes of a panel's groups, a row a group: a click on a node makes its group's kind
 * the selection's primary value and the node's id its secondary value, and the chosen node is lit.
 */
public class SettingsGrid extends Effect implements Attachable, ChangeListener<Integer> {
    private static final int COLUMNS = 4;

    private final List<Button> buttons = new ArrayList<>();
    private final List<Integer> kinds = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();
    private SlotSelection selection;

    public SettingsGrid(ScreenManager context) {
        super(context);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void populate(SlotSelection selection, GroupList panel, ChannelController<?> controller) {
        dispose();
        this.selection = selection;
        for (NodeGroup<SignalNode> group : (Iterable<NodeGroup<SignalNode>>) panel) {
            if (group.hidden) {
                continue;
            }
            for (SignalNode node : group.nodes) {
                Button button = new Button(context, node.getName());
                button.index = buttons.size();
                button.target = this;
                buttons.add(button);
                kinds.add(group.kind);
                ids.add(node.id);
                addChild(button);
            }
        }
        selection.primaryValue().addListener(this);
        selection.secondaryValue().addListener(this);
        setEnabled(true);
        showSelection();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (selection != null) {
            selection.primaryValue().removeListener(this);
            selection.secondaryValue().removeListener(this);
            selection = null;
        }
        for (Button button : buttons) {
            removeChild(button);
        }
        buttons.clear();
        kinds.clear();
        ids.clear();
    }

    @Override
    public void onClick(int index) {
        if (selection == null || index < 0 || index >= buttons.size()) {
            return;
        }
        selection.primaryValue().update(kinds.get(index), this);
        selection.secondaryValue().update(ids.get(index), this);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        showSelection();
    }

    private void showSelection() {
        ValueModel<Integer> kind = selection.primaryValue();
        ValueModel<Integer> id = selection.secondaryValue();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).updateState(kinds.get(i).equals(kind.getValue()) && ids.get(i).equals(id.getValue()));
        }
    }

    @Override
    public LayoutNode buildLayout() {
        ListBuilder grid = new ListBuilder(0, Dimens.spacing);
        grid.columns = COLUMNS;
        for (Button button : buttons) {
            grid.addChild(button);
        }
        return grid.getLayout();
    }
}
