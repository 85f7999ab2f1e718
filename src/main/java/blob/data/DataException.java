package blob.data;

/**
 * Thrown when stored data cannot be read or written as expected.
 */
public class DataException extends RuntimeException {
    public DataException(String message) {
        super(message);
    }
}
