package blob.table;

/**
 * Told when an item of a list or table is selected, or pressed long.
 */
public interface SelectionListener<T> {
    void onItemSelected(int index, T item);

    default void onItemLongPress(int index, T item) {
    }
}
