package blob.model;

/**
 * Thrown when a console reports a model that is not known.
 */
public class UnknownModelException extends Exception {

    public UnknownModelException(String message) {
        super(message);
    }
}
