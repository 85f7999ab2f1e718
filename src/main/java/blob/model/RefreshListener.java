package blob.model;

/**
 * Told to show its data again after the data changed.
 */
public interface RefreshListener {
    void refresh();
}
