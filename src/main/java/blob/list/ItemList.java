package blob.list;

import java.util.ArrayList;

/**
 * A list of the items of a menu, in the order they are shown.
 */
public class ItemList<T> extends ArrayList<T> {
}
