package blob.library;

/**
 * An entry of a preset or scene library, known by its id.
 */
public interface LibraryItem {
    int getId();
}
