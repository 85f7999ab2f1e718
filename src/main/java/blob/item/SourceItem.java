package blob.item;

import blob.act.TextLabel;
import blob.mixer20.ChannelController;
import blob.node2.SignalNode;
import blob.stage.ScreenManager;

/**
 * A source that an output can be routed from, shown by the source node's name.
 */
public class SourceItem extends TextLabel {
    public SignalNode node;
    public int index = -1;

    public SourceItem(ScreenManager context) {
        super(context, "");
    }

    /**
     * Shows the given source node; the group and controller it belongs to are not needed for the
     * label.
     */
    public void assign(SignalNode node, Object group, int index, ChannelController<?> controller) {
        this.node = node;
        this.index = index;
        setText(node.getName());
    }
}
