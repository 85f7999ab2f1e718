package blob.item;

/**
 * Holds which item is selected.
 */
public interface SelectionHolder<T> {

    void select(T item);
}
