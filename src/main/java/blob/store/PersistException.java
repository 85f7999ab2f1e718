package blob.store;

/**
 * Thrown when saved state cannot be written or read back.
 */
public final class PersistException extends Exception {
    public PersistException(String msg) {
        super(msg);
    }
}
