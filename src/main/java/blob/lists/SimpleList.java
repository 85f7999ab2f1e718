package blob.lists;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A column of buttons, one for each item of a list, labelled with the item's text; a click selects
 * the item.
 */
public class SimpleList extends ItemList {

    public SimpleList(ScreenManager context) {
        super(context);
    }

    /**
     * Replaces the buttons by one for each item, in list order.
     */
    public final void setModel(ObservableList<?> items) {
        clear();
        for (int i = 0; i < items.size(); i++) {
            add(String.valueOf(items.get(i)));
        }
    }

    /**
     * Makes the model hold the index of the selected item.
     */
    public final void setSelection(ValueModel<Integer> selection) {
        bindSelection(selection);
    }
}
