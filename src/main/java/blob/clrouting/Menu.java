package blob.clrouting;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a menu, in the order they were added.
 */
public class Menu<T> {
    public final List<T> items = new ArrayList<>();

    public void add(T item) {
        items.add(item);
    }
}
