package blob.library;

import blob.collections.ObservableList;

/**
 * A library of presets for the channels of a console: lists them, stores, overwrites, deletes and
 * recalls them.
 */
public interface LibraryManager {
    ObservableList<LibraryItem> getRecent();

    Iterable<? extends LibraryItem> getItems(int bus);

    void save(int bus, int index, String name);

    void overwrite(LibraryItem entry, int channel);

    void delete(LibraryItem entry);

    /**
     * How many more entries can be stored; 0 when none.
     */
    int getCapacity();

    void recallById(int channel, int id);

    void recall(LibraryItem entry, int channel);
}
