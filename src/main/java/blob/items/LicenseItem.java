package blob.items;

import blob.pack.Pack;
import blob.record.License;

/**
 * One row of a licence page: its texts, its kind (1 pending, 2 active), the licence and the pack
 * it unlocks, and, for one on sale, its price and whether it renews.
 */
public final class LicenseItem<T> {
    public String title;
    public String description;
    public int kind;
    public T source;
    public License license;
    public Pack product;
    public String price;
    public boolean subscription;

    public final String getPrice() {
        return price;
    }

    public final boolean isSubscription() {
        return subscription;
    }
}
