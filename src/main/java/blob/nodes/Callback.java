package blob.nodes;

/**
 * Told the result of a layout change.
 */
public interface Callback {
    void onResult(LayoutEvent event);
}
