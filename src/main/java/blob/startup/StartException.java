package blob.startup;

/**
 * Thrown when a mixing session cannot be started.
 */
public final class StartException extends Exception {
    public StartException(String msg) {
        super(msg);
    }
}
