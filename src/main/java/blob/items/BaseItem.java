package blob.items;

import blob.library.LibraryItem;

/** A library item known by its id in the list, the slot it was stored from, and its name. */
public class BaseItem implements LibraryItem {
    private final int id;
    private final int slot;
    public final String name;

    public BaseItem(int id, int slot, String name) {
        this.id = id;
        this.slot = slot;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public final int slot() {
        return slot;
    }
}
