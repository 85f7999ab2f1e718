package blob.error;

/**
 * A failure in talking to or working with a mixer.
 */
public class MixerException extends RuntimeException {
    public MixerException() {
    }

    public MixerException(String message) {
        super(message);
    }

    public MixerException(Throwable cause) {
        super(cause);
    }

    public MixerException(String message, Throwable cause) {
        super(message, cause);
    }
}
