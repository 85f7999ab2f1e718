package blob.items;

import blob.pack.Pack;
import blob.record.License;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
    /**
     * The name the purchase list shows and sorts the item by.
     */
    public String name = "";
    /**
     * Where the purchase stands: -1 not offered (with {@link #statusText} telling why), 0 for
     * sale, 1 pending, 2 active.
     */
    public int state;
    public Date expiresAt;
    public String statusText = "";
    /**
     * The activation of the licence on this device; null while it is not activated here.
     */
    public String activationId;
    /**
     * The ids of the products the licence unlocks.
     */
    public final List<String> productIds = new ArrayList<>();

    public final String getPrice() {
        return price;
    }

    /**
     * The price as the purchase list shows it.
     */
    public final String getPriceText() {
        return price == null ? "" : price;
    }

    public final boolean isSubscription() {
        return subscription;
    }
}
