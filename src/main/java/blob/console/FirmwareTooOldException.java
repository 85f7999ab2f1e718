package blob.console;

/**
 * Thrown when a console runs a firmware older than the oldest one supported.
 */
public class FirmwareTooOldException extends Exception {

    public FirmwareTooOldException(String message) {
        super(message);
    }
}
