package blob.lists;

import blob.stage.ScreenManager;

/**
 * Makes the view of one item of a list, and binds a view to the item at a position.
 */
public interface ItemBinder<V, T> {
    V create(ScreenManager context, T item, int index);

    void bind(V view, T item, int index);
}
