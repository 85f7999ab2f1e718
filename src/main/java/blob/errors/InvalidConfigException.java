package blob.errors;

/**
 * Thrown when a stored configuration does not have the expected form.
 */
public class InvalidConfigException extends Exception {

    public InvalidConfigException() {
    }
}
