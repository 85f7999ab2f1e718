package blob.lookup;

/**
 * Marks what a saved part of a session can hand out when it is asked for an item by its id: a
 * macro, a layout node or one of its controls.
 */
public interface FoundItem {
}
