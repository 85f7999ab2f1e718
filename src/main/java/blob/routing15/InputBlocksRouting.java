/*
 * Input blocks routing page (screen 116), with five selectors (four input groups and one for aux
 * inputs) plus Record and Play buttons. On show it reads the "routing" node and binds the buttons
 * when that node is a PlayRouting. It labels the selectors from menu groups 1 and 5 and subscribes
 * listeners to the node's inGroups and auxGroups models so the selectors follow changes. Closing
 * disposes the panel, which removes those listeners.
 */
package blob.routing15;

import blob.button.Button;
import blob.devicemenu.MenuEntry;
import blob.devicemenu.MenuSection;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.routing12.PlayRouting;
import blob.routing12.RoutingBase;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.control.IntToggleProperty;
import blob.screen.Screen;
import blob.selector.Selector;
import blob.selector.SelectorGrid;
import blob.clrouting.Dimens;
import blob.effect.Effect;

public final class InputBlocksRouting extends Screen {

    private InputBlocksPanel panel;

    public InputBlocksRouting (LauncherScreen context) {
        super(context, 116);
    }

    @Override
    public final void onShow () {
        screenManager.setTitle("Routing");
        screenManager.showMessage("Input Blocks");
        if (panel == null) panel = new InputBlocksPanel(screenManager);

        final InputBlocksPanel p = panel;
        // Stored on the panel so that its dispose can later unsubscribe from this node; when it is
        // null nothing is filled and the panel is shown empty.
        p.routing = (RoutingBase) controller.connection.findChild("routing");
        if (p.routing != null) {
            if (p.routing instanceof PlayRouting) {
                final PlayRouting play = (PlayRouting) p.routing;
                // Both buttons bind the same routeSwitch model through IntToggleProperty, with the
                // two values in opposite order.
                p.recordSwitch.bind(new IntToggleProperty(play.routeSwitch, 0, 1));
                p.playSwitch.bind(new IntToggleProperty(play.routeSwitch, 1, 0));
            } else {
                // Without a PlayRouting there is no routeSwitch to bind, so both buttons are
                // disabled.
                p.recordSwitch.setEnabled(false);
                p.playSwitch.setEnabled(false);
            }

            final MenuEntry[] groups = ((MenuSection) p.routing.menu.getGroup(1)).items();
            // The four input group cells all get the same labels, taken from the entries of menu
            // group 1.
            for (int i = 0; i < 4; i++) {
                final Selector c = p.inGroups.cells[i];
                c.clear();
                final String[] labels = new String[groups.length];
                for (int j = 0; j < groups.length; j++) labels[j] = groups[j].label;
                c.setLabels(labels);
            }
            final MenuEntry[] auxes = ((MenuSection) p.routing.menu.getGroup(5)).items();
            final String[] auxLabels = new String[auxes.length];
            for (int i = 0; i < auxLabels.length; i++) auxLabels[i] = auxes[i].label;
            // Cell 4 is the "Aux Ins" selector and takes its labels from menu group 5 instead.
            p.inGroups.cells[4].setLabels(auxLabels);

            p.routing.inGroups.addListener(p.groupListener);
            p.routing.auxGroups.addListener(p.auxListener);
            // Applied once right away, so the selectors show the current models without waiting
            // for a change event.
            p.groupListener.applyGroups(p.routing.inGroups.getValue());
            p.auxListener.applyAuxGroup(p.routing.auxGroups.getValue());
        }
        screenManager.activate(panel);
    }

    static final class InputBlocksPanel extends Effect {

        final SelectorGrid inGroups = new SelectorGrid(context, new String[] {
            "InGrp 1-8",
            "InGrp 9-16",
            "InGrp 17-24",
            "InGrp 25-32",
            "Aux Ins"
        });

        final Button recordSwitch = new Button(context, "Record");
        final Button playSwitch = new Button(context, "Play");

        RoutingBase routing;

        InputBlocksPanel (ScreenManager screenManager) {
            super(screenManager);
            addChild(inGroups);
            addChild(playSwitch);
            addChild(recordSwitch);
        }

        @Override
        public final void dispose () {
            // Nothing was subscribed when no routing node was found.
            if (routing == null) return;
            routing.inGroups.removeListener(groupListener);
            routing.auxGroups.removeListener(auxListener);
        }

        @Override
        public final void onBoundsChanged () {
            final float g = Dimens.spacing;
            final DockLayout layout = new DockLayout(g);

            // The Record/Play row is docked on top only while playSwitch is visible, with each
            // button at half the usual button height; otherwise the grid takes the whole area.
            if (playSwitch.isVisible()) {
                playSwitch.setHeight(Dimens.buttonHeight * 0.5f);
                recordSwitch.setHeight(Dimens.buttonHeight * 0.5f);
                final SpacedLayout top = new ListLayout(2, 0f);
                top.addChild(recordSwitch);
                top.addChild(playSwitch);
                layout.setTop(top.getLayout());
            }

            layout.center = inGroups;

            layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        /**
         * Rebinds the input group cells whenever the routing node's inGroups array changes.
         */
        final class GroupListener implements ChangeListener<ValueModel<Integer>[]> {

            @Override
            public final void dataChanged (ValueModel<Integer>[] event, Object source) { applyGroups((ValueModel[]) event); }

            public final void applyGroups (ValueModel<Integer>[] value) {
                // One cell per model, in order; a fifth model would land on the Aux Ins cell, and
                // more than five would run past the grid.
                for (int i = 0; i < value.length; i++) {
                    final Selector c = inGroups.cells[i];
                    c.dispose();
                    c.setValue(value[i]);
                }
            }

        }

        /**
         * Rebinds cell 4 to the first model of the auxGroups array whenever that array changes.
         */
        final class AuxListener implements ChangeListener<ValueModel<Integer>[]> {

            @Override
            public final void dataChanged (ValueModel<Integer>[] event, Object source) { applyAuxGroup((ValueModel[]) event); }

            public final void applyAuxGroup (ValueModel<Integer>[] value) {
                final Selector c = inGroups.cells[4];
                c.dispose();
                c.setValue(value[0]);
            }

        }

        final GroupListener groupListener = new GroupListener();
        final AuxListener auxListener = new AuxListener();

    }

    @Override
    public final void onClose () {
        if (panel != null) { panel.dispose(); panel = null; }
    }

}
