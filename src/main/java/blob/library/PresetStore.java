package blob.library;

import blob.collections.ObservableList;

/**
 * The presets of one kind that a console keeps: lists them, and stores, overwrites, deletes and
 * recalls them by entry.
 */
public interface PresetStore {
    int getKind();

    Iterable<? extends PresetEntry> getEntries(int storeId);

    void recall(PresetEntry entry, int index);

    default void store(int index, int ordinal, String name) {}

    default void overwrite(PresetEntry entry, int index) {}

    default void delete(PresetEntry entry) {}

    /**
     * Every entry of this store's kind, in a new list.
     */
    default ObservableList<PresetEntry> getAll() {
        ObservableList<PresetEntry> all = new ObservableList<>();
        for (PresetEntry entry : getEntries(getKind())) {
            all.add(entry);
        }
        return all;
    }
}
