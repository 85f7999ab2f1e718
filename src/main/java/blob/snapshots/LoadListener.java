package blob.snapshots;

/**
 * Told each time a saved item has been loaded.
 */
public interface LoadListener {
    void onChanged(ItemFinder data);
}
