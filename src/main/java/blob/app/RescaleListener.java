package blob.app;

/**
 * Interface for rescale callbacks.
 */
public interface RescaleListener {
    /**
     * Called after a rescale.
     */
    void rescaled();
}
