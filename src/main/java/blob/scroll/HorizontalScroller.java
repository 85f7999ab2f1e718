package blob.scroll;

import blob.layout6.LayoutBase;
import blob.stage.ScreenManager;

/**
 * A scroll pane whose children are lined up from the left.
 */
public class HorizontalScroller extends ScrollPane {
    public HorizontalScroller(ScreenManager context) {
        super(context, LayoutBase.HORIZONTAL);
    }
}
