package blob.scopes;

/**
 * Thrown when stored settings could not be saved.
 */
public class SaveException extends Exception {
    public SaveException(String message) {
        super(message);
    }
}
