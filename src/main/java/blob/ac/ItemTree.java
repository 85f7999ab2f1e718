package blob.ac;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree of items: each node holds an item (null for none) and the subtrees under it.
 */
public final class ItemTree<T> {
    public T item;
    public final List<ItemTree<T>> children = new ArrayList<>();

    public void add(ItemTree<T> child) {
        children.add(child);
    }

    /**
     * Adds the item as a leaf.
     */
    public void add(T item) {
        ItemTree<T> leaf = new ItemTree<>();
        leaf.item = item;
        children.add(leaf);
    }
}
