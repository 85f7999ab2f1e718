package blob.transport;

/**
 * Thrown when a request cannot be sent to the console.
 */
public final class SendException extends Exception {
    public SendException(String message) {
        super(message);
    }
}
