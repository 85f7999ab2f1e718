/*
 * Shows the routing model's user output block values as rows of a selection grid whose choices go
 * beyond the input page's menu. onShow fetches "routing" from the connection and navigates back if
 * it is absent. Otherwise it builds the view once and refills the grid with one row and a "User
 * Out n" label per userOutBlocks entry. The view takes the menu from UserRouting.buildUserMenu and
 * appends Out, Ultranet and AuxOut groups before sizing the grid, so those 40 nodes become
 * selectable too.
 */
package blob.userrouting;

import blob.grid.RowSelector;
import blob.grid.SelectionGrid;
import blob.labels.LabelSet;
import blob.app.LauncherScreen;
import blob.node2.GroupList;
import blob.node2.IntProperty;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.panels.ResizablePanel;
import blob.routing.LockableBase;
import blob.routing12.UserRouting;
import blob.stage.ScreenManager;
import blob.clrouting.Resizable;
import blob.clrouting.SelectionHost;
import blob.tabs.Tab;

import java.util.ArrayList;
import java.util.List;

public final class OutputRoutingPage extends LockableBase<OutputRoutingPage.OutputRoutingView> {
    public OutputRoutingPage(LauncherScreen launcher) {
        super(launcher, 130);
    }

    /**
     * Tab ids 129 and 130 match the ids InputRoutingPage and OutputRoutingPage pass to their base
     * constructor; a new array is made on each call.
     */
    protected static Tab[] createGroups() {
        return new Tab[] {
            new Tab(129, "Inputs"),
            new Tab(130, "Outputs")
        };
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Routing");
        this.screenManager.showMessage("User output blocks");

        UserRouting routing = (UserRouting) this.controller.connection.get("routing");
        if (routing == null) {
            this.screenManager.navigateBack();
            return;
        }

        if (this.target == null) {
            this.target = new OutputRoutingView(this.screenManager, routing);
        }

        OutputRoutingView view = this.target;
        List<RowSelector> rows = new ArrayList<>(32);
        List<String> labels = new ArrayList<>();
        // Unlike the input page, the row count follows userOutBlocks.length; 32 is only the list's
        // starting capacity.
        for (int i1 = 0; i1 < routing.userOutBlocks.length; i1++) {
            rows.add(new RowSelector(new IntProperty(routing.userOutBlocks[i1], "")));
            labels.add("User Out " + (i1 + 1));
        }
        view.grid.setRows(rows);
        view.grid.setLabels(labels);

        this.screenManager.activate(this.target);
        super.onShow();
    }

    @Override
    public final void onClose() {
        // Dropping the view means the next onShow builds a new one, with a menu taken again from
        // buildUserMenu.
        if (this.target != null) {
            this.target.dispose();
            this.target = null;
        }
    }

    static final class OutputRoutingView extends ResizablePanel implements Resizable, SelectionHost {
        final SelectionGrid grid;

        OutputRoutingView(ScreenManager screenManager, UserRouting routing) {
            super(screenManager, OutputRoutingPage.createGroups());
            GroupList groups = UserRouting.buildUserMenu();

            // ADICIONAR GRUPOS DE SAIDA AO MENU
            NodeGroup lastGroup = groups.getGroup(groups.groupCount() - 1);
            SignalNode lastNode = (SignalNode) lastGroup.nodes.get(lastGroup.nodes.size() - 1);
            int groupType = lastGroup.kind + 1;
            int groupId = lastNode.id + 1;

            // OUT BLOCKS (16 OUTPUTS)
            NodeGroup outGroup = new NodeGroup("Out", groupType++);
            groups.addGroup(outGroup);
            for (int i = 0; i < 16; i++) {
                outGroup.nodes.add(new SignalNode(groupId++, String.valueOf(i + 1)));
            }

            // ULTRANET BLOCKS (16 CANAIS)
            NodeGroup ultraGroup = new NodeGroup("Ultranet", groupType++);
            groups.addGroup(ultraGroup);
            for (int i = 0; i < 16; i++) {
                ultraGroup.nodes.add(new SignalNode(groupId++, String.valueOf(i + 1)));
            }

            // AUX OUT BLOCKS (8 CANAIS)
            LabelSet auxLabels = new LabelSet.Range(0, 8);
            NodeGroup auxGroup = new NodeGroup("AuxOut", groupType);
            groups.addGroup(auxGroup);
            for (int i = 0; i < 8; i++) {
                // AuxOut node labels come from LabelSet.Range(0, 8) rather than from
                // String.valueOf like the other two groups.
                auxGroup.nodes.add(new SignalNode(groupId++, auxLabels.labelOf(i)));
            }

            // Created after the three groups are added, so totalNodes counts them: 40 more nodes
            // than the input page's grid.
            this.grid = new SelectionGrid(screenManager, groups.totalNodes(), routing.userOutBlocks.length);
            this.grid.setSource(groups);
            this.addChild(this.grid);
        }

        @Override
        public final void layoutChildren(float x, float y, float width, float height) {
            this.grid.layout(x, y, width, height);
        }

        @Override
        public final void setLocked(boolean locked) {
            this.grid.setEditMode(!locked);
        }

        @Override
        public final void setToggled(boolean set) {
            this.grid.selectAll(set);
        }
    }
}
