package blob.clrouting;

/**
 * Receives a click on an item, with the item's index.
 */
public interface ClickHandler<T> {
    void onClick(int index, T item);
}
