package blob.layouts;

import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects widgets in order and builds the widget that lays them out, with the given padding
 * around them and spacing between them; the widgets stay children of their own parent.
 */
public abstract class LayoutBuilder {

    protected final float padding;
    protected final float spacing;
    protected final List<Widget> items = new ArrayList<>();

    /**
     * The index of the item that takes the space the others leave, or -1 to share it among the
     * items without a preferred size.
     */
    public int fillIndex = -1;

    protected LayoutBuilder(float padding, float spacing) {
        this.padding = padding;
        this.spacing = spacing;
    }

    public LayoutBuilder append(Widget item) {
        items.add(item);
        return this;
    }

    public abstract Widget build();

    /**
     * The screen of the first widget among the nodes, for the widget that lays them out.
     */
    static ScreenManager contextOf(LayoutNode... nodes) {
        for (LayoutNode node : nodes) {
            if (node instanceof Widget) return ((Widget) node).context;
        }
        return null;
    }
}
