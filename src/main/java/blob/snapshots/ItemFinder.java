package blob.snapshots;

import blob.lookup.FoundItem;

/**
 * A saved part of a session that can look up the items it holds by their uuid.
 */
public interface ItemFinder {
    FoundItem findItem(String id);
}
