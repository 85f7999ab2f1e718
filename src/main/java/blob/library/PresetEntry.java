package blob.library;

/**
 * A preset held by a preset store: its slot index in the store, and the kind of store it belongs
 * to.
 */
public interface PresetEntry {
    int getIndex();

    int getType();
}
