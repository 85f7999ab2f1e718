/*
 * Shows the routing model's 32 user input block values as rows of a selection grid. onShow fetches
 * the "routing" entry from the connection and navigates back if it is absent. Otherwise it reuses
 * or builds the view and fills the grid with one row and an "Input n" label per entry, then
 * activates it and runs the base onShow. The lock state from the base class maps to the grid's
 * edit mode.
 */
package blob.userrouting;

import blob.grid.RowSelector;
import blob.grid.SelectionGrid;
import blob.app.LauncherScreen;
import blob.node2.GroupList;
import blob.node2.IntProperty;
import blob.panels.ResizablePanel;
import blob.routing.LockableBase;
import blob.routing12.UserRouting;
import blob.stage.ScreenManager;
import blob.clrouting.Resizable;
import blob.clrouting.SelectionHost;

import java.util.ArrayList;
import java.util.List;

public final class InputRoutingPage extends LockableBase<InputRoutingPage.RoutingView> {
    public InputRoutingPage(LauncherScreen launcher) {
        super(launcher, 129);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Routing");
        this.screenManager.showMessage("User input blocks");

        UserRouting routing = (UserRouting) this.controller.connection.get("routing");
        if (routing == null) {
            this.screenManager.navigateBack();
            return;
        }

        if (this.target == null) {
            this.target = new RoutingView(this.screenManager, routing);
        }

        RoutingView view = this.target;
        // Only the first 32 entries of userInBlocks get rows; each row wraps one entry in an
        // IntProperty with an empty name.
        List<RowSelector> rows = new ArrayList<>(32);
        List<String> labels = new ArrayList<>();
        for (int i1 = 0; i1 < 32; i1++) {
            rows.add(new RowSelector(new IntProperty(routing.userInBlocks[i1], "")));
            labels.add("Input " + (i1 + 1));
        }
        view.grid.setRows(rows);
        view.grid.setLabels(labels);

        this.screenManager.activate(this.target);
        super.onShow();
    }

    @Override
    public final void onClose() {
        if (this.target != null) {
            this.target.dispose();
            this.target = null;
        }
    }

    /**
     * The grid's choices are UserRouting.buildUserMenu as returned, and the grid is sized by that
     * menu's node count and the length of userInBlocks. The tabs come from
     * OutputRoutingPage.createGroups, whose ids 129 and 130 match the ids the two routing pages
     * pass to their base class.
     */
    static final class RoutingView extends ResizablePanel implements Resizable, SelectionHost {
        final SelectionGrid grid;

        RoutingView(ScreenManager screenManager, UserRouting routing) {
            super(screenManager, OutputRoutingPage.createGroups());
            GroupList groups = UserRouting.buildUserMenu();
            this.grid = new SelectionGrid(screenManager, groups.totalNodes(), routing.userInBlocks.length);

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
            // Passes the set flag straight to selectAll, selecting or clearing every cell at once.
            this.grid.selectAll(set);
        }
    }
}
