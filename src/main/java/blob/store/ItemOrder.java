package blob.store;

import java.util.Comparator;

/**
 * The order in which an item store lists its items.
 */
public interface ItemOrder extends Comparator<StoreItem> {

    /**
     * Items in the order of their names, ignoring case.
     */
    final class ByName implements ItemOrder {

        @Override
        public int compare(StoreItem a, StoreItem b) {
            return a.getName().compareToIgnoreCase(b.getName());
        }
    }
}
