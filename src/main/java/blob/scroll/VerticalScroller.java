package blob.scroll;

import blob.layout6.LayoutBase;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A scroll pane whose children are stacked from the top down.
 */
public class VerticalScroller extends ScrollPane {
    public VerticalScroller(ScreenManager context) {
        super(context, LayoutBase.VERTICAL);
    }

    /**
     * Adds the widget below the children there are.
     */
    public void addRow(Widget row) {
        addChild(row);
    }
}
