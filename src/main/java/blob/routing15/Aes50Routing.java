/*
 * Base class for the AES50 routing pages. On show it sets the title and message, builds one
 * Aes50Panel if none exists, lets the subclass fill it through attachPanel, and then activates it.
 * The panel reads the AES50 menu of the "routing" node and binds six output selectors to six
 * consecutive groups, starting at the offset the subclass passes. Closing disposes the panel, so
 * the next show builds a fresh one.
 */
package blob.routing15;

import blob.bus.AbstractMenuGroup;
import blob.mixer20.ChannelController;
import blob.app.LauncherScreen;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.routing12.RoutingBase;
import blob.stage.ScreenManager;
import blob.panels.ResizablePanel;
import blob.screen.Screen;
import blob.selector.Selector;
import blob.selector.SelectorGrid;
import blob.tabs.Tab;

import java.util.ArrayList;
import java.util.List;

public abstract class Aes50Routing extends Screen {

    private Aes50Panel panel;

    public Aes50Routing(LauncherScreen context, int index) { super(context, index); }

    @Override
    public final void onShow () {
        screenManager.setTitle("Routing");
        screenManager.showMessage("AES50-" + getRoutingName());
        // The panel is built only when absent, and onClose sets it to null, so each show after a
        // close gets a new panel.
        if (panel == null) panel = new Aes50Panel(screenManager, MainOutputsRouting.getChannelDefinitions());
        attachPanel(panel);
        screenManager.activate(panel);
    }

    protected abstract String getRoutingName ();

    protected abstract void attachPanel (Aes50Panel p);

    @Override
    public final void onClose () {
        if (panel != null) { panel.dispose(); panel = null; }
    }


    protected static final class Aes50Panel extends ResizablePanel {

        private final SelectorGrid labels = new SelectorGrid(context, new String[] {
            "Out 1-8",
            "Out 9-16",
            "Out 17-24",
            "Out 25-32",
            "Out 33-40",
            "Out 41-48"
        });

        Aes50Panel (ScreenManager s, Tab[] channelDefs) {
            super(s, channelDefs);
            addChild(labels);
        }

        /**
         * Returns without touching the selectors when the controller's connection has no "routing"
         * child. The menu must hold at least group + 6 groups, for example 12 when group is 6.
         */
        public final void updateRouting (ChannelController<?> source, int group) {
            RoutingBase routing;
            if ((routing = (RoutingBase) source.connection.findChild("routing")) == null) return;

            GroupList l = routing.buildAes50Menu();

            // Create labels for the selectors.
            List<String> labelList = new ArrayList<>(l.getGroup(0).nodes.size());
            // Every selector gets the same item names, taken from the nodes of group 0.
            for (Object node : l.getGroup(0).nodes) labelList.add(((SignalNode) node).getName());

            for (int i = 0; i < 6; i++) {
                final AbstractMenuGroup g = (AbstractMenuGroup) l.getGroup(i + group);
                final Selector c = labels.cells[i];
                c.clear();
                c.setItems(labelList);
                c.setValue(g.value);
            }
        }

        @Override
        public final void layoutChildren (float x, float y, float w, float h) {
            labels.layout(x, y, w, h);
        }

    }

}
