package blob.library;

import blob.collections.ObservableList;
import blob.model2.ValueModel;

/**
 * One bank of stored scenes: its names, which entry is selected, the entries, and the requests
 * that rename, recall, store, load and delete them.
 */
public interface Library {
    String getName();

    String getPluralName();

    boolean isEditable();

    ValueModel<Integer> getSelectedScene();

    ValueModel<Integer> getSceneCount();

    ObservableList<? extends LibraryItem> getSceneEntries();

    int size();

    LibraryItem getStoredEntry(int index);

    void renameEntry(int index, String origin);

    void onEntryRecall(LibraryItem entry, String origin);

    void onEntryStore(LibraryItem entry);

    void loadScene(int index);

    void deleteScene(int index);

    LibraryItem getEntry(int index);

    LibraryItem getEntryAt(int value);
}
