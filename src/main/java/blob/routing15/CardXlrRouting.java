/*
 * Card / XLR output routing page (screen 107), which fills a panel of two selector groups from the
 * "routing" node and then activates it. The card group gets one selector per entry of outBlocks,
 * alternating between the item lists from listItems(false) and listItems(true). The XLR group gets
 * one selector per cardBlocks model, each listing the names from group 0 of the AES50 menu.
 * Without a routing node the panel is shown as constructed.
 */
package blob.routing15;

import blob.app.LauncherScreen;
import blob.layout6.Group;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.routing12.RoutingBase;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.outputs.CardGroup;
import blob.outputs.XlrGroup;
import blob.panels.ResizablePanel;
import blob.selector.Selector;

import java.util.ArrayList;
import java.util.List;

public final class CardXlrRouting extends OutputsRouting {

    /**
     * Built lazily on show, then disposed and set to null on close.
     */
    private CardXlrPanel panel2;

    public CardXlrRouting (LauncherScreen c) { super(c, 107); }

    @Override
    public final void onShow () {
        screenManager.setTitle("Routing");
        screenManager.showMessage("Card / XLR");

        if (panel2 == null) panel2 = new CardXlrPanel(screenManager);
        RoutingBase routing;
        if ((routing = (RoutingBase) controller.connection.findChild("routing")) != null) {
            {
                final CardGroup c = panel2.cardGroup;
                // With no out blocks the card group is disabled and its selectors are not filled.
                if (routing.outBlocks.length == 0) c.setEnabled(false);
                else {
                    c.setEnabled(true);
                    final int size = routing.outBlocks.length;
                    final List<?> slot0 = routing.listItems(false);
                    final List<?> slot1 = routing.listItems(true);
                    final List<String> l0 = new ArrayList<>(slot0.size());
                    final List<String> l1 = new ArrayList<>(slot1.size());
                    // Both lists are sized by slot0, so listItems(true) must return at least as
                    // many items as listItems(false).
                    for (int i = 0; i < slot0.size(); i++) {
                        l0.add(((SignalNode) slot0.get(i)).getName());
                        l1.add(((SignalNode) slot1.get(i)).getName());
                    }
                    for (int i = 0; i < size; i++) {
                        final Selector ch = c.slots.cells[i];
                        // Even cells use the slot-0 names and odd cells the slot-1 names: with
                        // four out blocks, cells 0 and 2 get l0 and cells 1 and 3 get l1.
                        if (i % 2 == 0) ch.setItems(l0);
                        else ch.setItems(l1);
                        ch.setValue(routing.outBlocks[i]);
                    }
                }
            }

            {
                final XlrGroup xlrGroup = panel2.xlrGroup;
                xlrGroup.setEnabled(true);

                // Create labels for the selectors.
                final GroupList l = routing.buildAes50Menu();
                final List<String> labels = new ArrayList<>(l.getGroup(0).nodes.size());
                for (Object node : l.getGroup(0).nodes) labels.add(((SignalNode) node).getName());

                int light = 0;
                // light walks the XLR cells in step with cardBlocks, so there must be no more
                // models than cells.
                for (ValueModel model : routing.cardBlocks) {
                    final Selector cell = xlrGroup.slots.cells[light];
                    cell.clear();
                    cell.setItems(labels);
                    cell.setValue(model);
                    light += 1;
                }
            }
        }
        screenManager.activate(panel2);
    }

    @Override
    public final void onClose () {
        if (panel2 != null) { panel2.dispose(); panel2 = null; }
    }


    static final class CardXlrPanel extends ResizablePanel {

        final CardGroup cardGroup;
        final XlrGroup xlrGroup;

        CardXlrPanel (ScreenManager screenManager) {
            super(screenManager, MainOutputsRouting.getChannelDefinitions());
            cardGroup = new CardGroup(context);
            xlrGroup = new XlrGroup(context);
            addChild(cardGroup);
            addChild(xlrGroup);
        }

        @Override
        public final void layoutChildren (float x, float y, float w, float h) {
            // A new one-slot Group is built on each layout, giving the card and XLR groups equal
            // weight within the bounds.
            final Group layout = new Group(1);
            layout.add(cardGroup, 1f);
            layout.add(xlrGroup, 1f);
            layout.getLayout();

            layout.layout(x, y, w, h);
        }

    }

}
