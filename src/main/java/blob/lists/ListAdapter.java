package blob.lists;

import blob.button.Button;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list, turned into views by the binder and handed to the list that shows them.
 */
public class ListAdapter<T, V extends Widget> {
    public final ScreenManager context;
    /**
     * Makes and binds the view of each item; a list given no other shows each item as the text of a
     * button.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public ItemBinder<V, T> binder = (ItemBinder) new ItemBinder<Button, Object>() {
        @Override
        public Button create(ScreenManager context, Object item, int index) {
            return new Button(context, String.valueOf(item));
        }

        @Override
        public void bind(Button view, Object item, int index) {
            bindLabel(view, String.valueOf(item));
        }
    };
    public final List<T> items = new ArrayList<>();
    MapAdapter<T, V> list;

    public ListAdapter(ScreenManager context) {
        this.context = context;
    }

    /**
     * Shows a plain text on a button.
     */
    public static void bindLabel(Button button, String text) {
        button.setText(text);
    }

    public final void addItem(T item) {
        final int index = items.size();
        items.add(item);
        final V view = binder.create(context, item, index);
        binder.bind(view, item, index);
        list.add(view);
    }

    /**
     * Binds the index of the selected item.
     */
    public final void setSelection(ValueModel<Integer> selection) {
        list.bindSelection(selection);
    }
}
