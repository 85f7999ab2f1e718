package blob.acv;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.collections.ObservableList;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of views, one for each item of an observable list, made and filled by the adapter; the
 * views follow the list as items are added and removed. A click on a view selects its index.
 */
public class MapAdapter<T, V extends Widget> extends Effect implements Attachable, ListEditListener<T> {
    public Adapter<V> adapter;
    private final List<V> views = new ArrayList<>();
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    private ObservableList<T> items;
    private ValueModel<Integer> selection;

    public MapAdapter(ScreenManager context) {
        super(context);
    }

    public final List<V> getItems() {
        return views;
    }

    /**
     * Shows the items, one view each, and follows the list from now on.
     */
    public final void setItems(ObservableList<T> items) {
        if (this.items != null) {
            this.items.removeListener(this);
        }
        this.items = items;
        removeChildren(views);
        views.clear();
        for (int i = 0; i < items.size(); i++) {
            insert(i, items.get(i));
        }
        items.addListener(this);
        onBoundsChanged();
    }

    /**
     * Makes the model hold the index of the selected item.
     */
    public final void bindSelection(ValueModel<Integer> selection) {
        this.selection = selection;
    }

    /**
     * Tells the listener the index of each item that is selected by a click.
     */
    public final void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    private void insert(int index, T item) {
        V view = adapter.create(context, item, index);
        adapter.bind(view, item, index);
        views.add(index, view);
        addChild(view);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof Button) {
                Button button = (Button) views.get(i);
                button.index = i;
                button.target = this;
            }
        }
    }

    @Override
    public boolean acceptItem(T item, EditableList<T> list, int index, int count) {
        for (int i = index; i < index + count; i++) {
            insert(i, items.get(i));
        }
        onBoundsChanged();
        return true;
    }

    @Override
    public void onReplace(T oldItem, T newItem, EditableList<T> list, int index) {
        adapter.bind(views.get(index), newItem, index);
    }

    @Override
    public void onRemove(T item, EditableList<T> list, int index, int count) {
        for (int i = 0; i < count; i++) {
            removeChild(views.remove(index));
        }
        renumber();
        onBoundsChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(int id) {
        if (selection != null) {
            selection.update(id, this);
        }
        for (ChangeListener listener : new ArrayList<>(changeListeners)) {
            listener.dataChanged(id, this);
        }
    }

    @Override
    public void dispose() {
        if (items != null) {
            items.removeListener(this);
        }
        super.dispose();
    }

    @Override
    public void onBoundsChanged() {
        float top = boundsY;
        for (V view : views) {
            view.layout(boundsX, top, boundsWidth, Dimens.rowHeight);
            top += Dimens.rowHeight;
        }
    }
}
