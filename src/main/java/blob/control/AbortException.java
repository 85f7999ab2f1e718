package blob.control;

/**
 * Ends the current operation without an error message.
 */
public class AbortException extends RuntimeException {
    public AbortException() {
        super();
    }

    public AbortException(String message) {
        super(message);
    }
}
