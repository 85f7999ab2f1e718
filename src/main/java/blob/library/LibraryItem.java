package blob.library;

/**
 * An entry of a preset or scene library, known by its id.
 */
public interface LibraryItem {
    int getId();

    /**
     * The number the entry is shown and stored under; its id unless the entry numbers itself.
     */
    default int getNumber() {
        return getId();
    }
}
