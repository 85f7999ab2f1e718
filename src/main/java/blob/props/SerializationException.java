package blob.props;

/**
 * Thrown when an object cannot be written as a config.
 */
public class SerializationException extends Exception {

    public SerializationException(String message) {
        super(message);
    }
}
