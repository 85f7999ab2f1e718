package blob.store;

import blob.item.BrowserItem;

import java.io.File;

/**
 * An item kept as a file of an item store: its name, the identity it was stored with, and the
 * file. Built-in items come with the program and are read from its resources.
 */
public class StoreItem implements BrowserItem {

    public final String name;
    public final long origin;
    public final File file;
    public boolean builtIn;

    public StoreItem(String name, long origin, File file) {
        this.name = name;
        this.origin = origin;
        this.file = file;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return file == null || builtIn ? 0L : file.length();
    }

    public final boolean isBuiltIn() {
        return builtIn;
    }
}
