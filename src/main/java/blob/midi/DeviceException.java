package blob.midi;

/**
 * Exception thrown for MIDI device errors.
 */
public final class DeviceException extends Exception {
    /**
     * Carries only a message and no cause.
     */
    public DeviceException(String message) {
        super(message);
    }
}
