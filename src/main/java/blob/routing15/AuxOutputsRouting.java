/*
 * Aux outputs routing page (screen 106). It builds an OutputsPanel whose labels and sources come
 * from the aux side of the out-routing node. Its selection walks the "auxOut" outputs and then the
 * "aesOut" outputs as one list.
 */
package blob.routing15;

import blob.app.LauncherScreen;
import blob.node2.SignalNode;
import blob.node.OutputNode;
import blob.dw.ParamIds;

import java.util.List;

public final class AuxOutputsRouting extends OutputsRouting {

    public AuxOutputsRouting (LauncherScreen c) { super(c, 106); }

    @Override
    public final void onShow () {
        screenManager.showMessage("Aux Outs");
        super.onShow();
        // The panel is built only when absent, and setSource is skipped while outRouting is null
        // because the panel's getters read it.
        if (panel == null) panel = new OutputsPanel(screenManager, MainOutputsRouting.getChannelDefinitions()) {

            @Override
            protected final String[] getLabels () { return outRouting.getAuxLabels(); }

            @Override
            protected final SignalNode[] getSources () { return outRouting.auxSourcesFor(source); }

            @Override
            protected final String[] getGroupLabels () { return outRouting.getGroupLabels(); }

            @Override
            protected final void onSelect (int index) {
                final List<?> links = outRouting.getChild("auxOut").getChildren();
                final OutputNode node;
                // Indexes past the aux outputs continue into "aesOut": with 6 aux outputs, index 7
                // picks aesOut child 1.
                if (index < links.size()) node = (OutputNode) links.get(index);
                else node = (OutputNode) outRouting.getChild("aesOut").getChildren().get(index - links.size());
                groupSelector.setNode(node);
                // Aux and AES outputs have no level control on this page.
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
