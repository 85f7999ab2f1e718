package blob.table;

/**
 * Told when an item of a list or table is selected, pressed long, or given an action.
 */
public interface SelectionListener<T> {
    void onItemSelected(int index, T item);

    default void onItemLongPress(int index, T item) {
    }

    /**
     * An action picked for an item, such as an entry of its menu.
     */
    default void onItemAction(int action, int index, T item) {
    }

    /**
     * An item opened, by a double click or enter on its row.
     */
    default void onItemActivated(int index, T item) {
    }

    /**
     * An item swiped in the given direction.
     */
    default void onItemSwiped(int direction, int index, T item) {
    }
}
