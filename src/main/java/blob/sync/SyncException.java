package blob.sync;

/**
 * Thrown when local data and their stored copy cannot be brought in line.
 */
public class SyncException extends RuntimeException {
    public SyncException(String message) {
        super(message);
    }
}
