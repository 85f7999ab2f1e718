package blob.scroll;

import blob.layout6.LayoutBase;
import blob.stage.ScreenManager;

/**
 * A scroll pane whose children are stacked from the top down.
 */
public class VerticalScroller extends ScrollPane {
    public VerticalScroller(ScreenManager context) {
        super(context, LayoutBase.VERTICAL);
    }
}
