package blob.clrouting;

/**
 * Told when a popup closes, and whether it closed by its positive button.
 */
public interface Extent {
    void onClosed(boolean positive);
}
