package blob.listitem;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * The row view of one list item: a button showing the item's text.
 */
public class ListItemView extends Button {

    public ListItemView(ScreenManager context, String text) {
        super(context, text);
    }
}
