package blob.model;

/**
 * Thrown when a console runs a firmware newer than the newest one supported.
 */
public class FirmwareTooNewException extends Exception {

    public FirmwareTooNewException(String message) {
        super(message);
    }
}
