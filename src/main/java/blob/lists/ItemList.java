package blob.lists;

import blob.button.Button;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A column of items, each a widget or a button made from a label; a click selects the item.
 */
public class ItemList extends MapAdapter<String, Widget> {

    public ItemList(ScreenManager context) {
        super(context);
    }

    /**
     * Adds a button showing the label.
     */
    public final void add(String label) {
        add(new Button(context, label));
    }
}
