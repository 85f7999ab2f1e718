package blob.abo;

import blob.button.Button;
import blob.mixer20.ChannelController;
import blob.node2.SignalNode;
import blob.stage.ScreenManager;

/**
 * A list cell for a signal source: the source's name, after a prefix where one is given, and
 * disabled where the source is.
 */
public class SourceCell extends Button {
    public SignalNode source;
    public ChannelController<?> controller;

    public SourceCell(ScreenManager context) {
        super(context, "");
    }

    /**
     * An index below 0 keeps the cell's own index.
     */
    public void setSource(SignalNode node, String prefix, int index, ChannelController<?> controller) {
        this.source = node;
        this.controller = controller;
        setText(prefix == null ? node.getName() : prefix + " " + node.getName());
        if (index >= 0) {
            this.index = index;
        }
        setEnabled(!node.disabled);
    }
}
