package blob.format;

/**
 * Thrown when a file was written in a format this version no longer reads.
 */
public class OutdatedFormatException extends Exception {
    public OutdatedFormatException(String message) {
        super(message);
    }
}
