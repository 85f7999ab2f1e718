/*
 * Main outputs routing page (screen 105). It builds an OutputsPanel from the main labels and
 * sources of the out-routing node and, on selection, binds the chosen "mainOut" output's routing,
 * level and enable signal. It also supplies the tab set shared by all six output routing pages.
 */
package blob.routing15;

import blob.app.LauncherScreen;
import blob.node2.SignalNode;
import blob.tree4.ContainerNode;
import blob.dw.ParamIds;
import blob.tabs.Tab;

public final class MainOutputsRouting extends OutputsRouting {

    /**
     * Returns a new array on each call; each tab id matches the screen index of the page it opens,
     * for example 108 for Aes50ARouting.
     */
    public static Tab[] getChannelDefinitions () {
        return new Tab[] {
            new Tab(105, "Outputs"),
            new Tab(106, "Aux Out"),
            new Tab(107, "Card/XLR Out"),
            new Tab(108, "AES50-A"),
            new Tab(109, "AES50-B"),
            new Tab(110, "Ultranet Out")
        };
    }

    public MainOutputsRouting (LauncherScreen context) { super(context, 105); }

    @Override
    public final void onShow () {
        super.onShow();
        if (panel == null) panel = new OutputsPanel(screenManager, getChannelDefinitions()) {

            @Override
            protected final String[] getLabels () { return outRouting.getMainLabels(); }

            @Override
            protected final SignalNode[] getSources () { return outRouting.sourcesFor(source); }

            @Override
            protected final String[] getGroupLabels () { return outRouting.getGroupLabels(); }

            @Override
            protected final void onSelect (int index) {
                final ContainerNode m = (ContainerNode) outRouting.getChild("mainOut").getChildren().get(index);
                groupSelector.setNode(m);
                // Only the main outputs bind the level group; the aux and Ultranet pages disable
                // it.
                levelGroup.setNode(m.getChild(ParamIds.level.name));
                setEnableSignal(m.getProperty(ParamIds.Aux.enableSignal));
            }

        };
        if (outRouting != null) panel.setSource(controller);
        screenManager.activate(panel);
    }

    @Override
    public final void onClose () {
        if (panel != null) { panel.dispose(); panel = null; }
    }

}
