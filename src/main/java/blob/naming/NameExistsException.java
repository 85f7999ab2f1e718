package blob.naming;

/**
 * Thrown when an item of the same name exists already.
 */
public class NameExistsException extends Exception {
    public NameExistsException(String message) {
        super(message);
    }
}
