/*
 * Ultranet output routing page (screen 110). It builds an OutputsPanel with the Ultranet labels
 * and the same source list the main outputs use. Its selection binds the chosen "ultranetOut"
 * output's routing and enable signal.
 */
package blob.routing15;

import blob.app.LauncherScreen;
import blob.node2.SignalNode;
import blob.node.OutputNode;
import blob.dw.ParamIds;

public final class UltranetRouting extends OutputsRouting {

    public UltranetRouting (LauncherScreen c) { super(c, 110); }

    @Override
    public final void onShow () {
        screenManager.showMessage("Ultranet");
        super.onShow();
        // The panel is built only when absent, and setSource runs only once outRouting has been
        // found.
        if (panel == null) panel = new OutputsPanel(screenManager, MainOutputsRouting.getChannelDefinitions()) {

            @Override
            protected final String[] getLabels () { return outRouting.getUltranetLabels(); }

            @Override
            protected final SignalNode[] getSources () { return outRouting.sourcesFor(source); }

            @Override
            protected final String[] getGroupLabels () { return outRouting.getGroupLabels(); }

            @Override
            protected final void onSelect (int index) {
                final OutputNode node = (OutputNode) outRouting.getChild("ultranetOut").getChildren().get(index);
                groupSelector.setNode(node);
                // Ultranet outputs have no level control on this page, so the level group is
                // disabled.
                levelGroup.setEnabled(false);
                setEnableSignal(node.getProperty(ParamIds.Aux.enableSignal));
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
