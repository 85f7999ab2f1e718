package blob.entries;

/**
 * An entry of a browsed list.
 */
public interface ListEntry {
}
