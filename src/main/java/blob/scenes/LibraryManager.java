package blob.scenes;

import blob.library.Library;
import blob.library.LibraryItem;

import java.util.List;

/**
 * Base of a console's scene libraries: hands out its banks by index, with the steps to the entry
 * after or before a given one.
 */
public abstract class LibraryManager {

    public abstract <T extends Library> T getComponent(int index);

    /**
     * The first entry, in list order, whose id is above the given one; null when there is none.
     */
    public static LibraryItem findEntry(List<? extends LibraryItem> entries, int index) {
        for (LibraryItem entry : entries) {
            if (entry.getId() > index) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The last entry, in list order, whose id is below the given one; null when there is none.
     */
    public static LibraryItem findEntryAt(List<? extends LibraryItem> entries, int index) {
        LibraryItem previous = null;
        for (LibraryItem entry : entries) {
            if (entry.getId() < index) {
                previous = entry;
            }
        }
        return previous;
    }
}
