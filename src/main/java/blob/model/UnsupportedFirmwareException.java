package blob.model;

/**
 * Thrown when a console runs a firmware that is not supported.
 */
public class UnsupportedFirmwareException extends Exception {

    public UnsupportedFirmwareException(String message) {
        super(message);
    }
}
