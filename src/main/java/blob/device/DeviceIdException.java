package blob.device;

/**
 * Thrown when the identifier of this device cannot be determined.
 */
public class DeviceIdException extends Exception {
    public DeviceIdException(String message) {
        super(message);
    }
}
