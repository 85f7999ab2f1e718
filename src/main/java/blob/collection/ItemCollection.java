package blob.collection;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a device lists, in its order.
 */
public final class ItemCollection<T> {
    public final List<T> list = new ArrayList<>();
}
