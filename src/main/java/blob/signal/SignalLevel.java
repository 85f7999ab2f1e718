package blob.signal;

/**
 * A reading of a signal level, from 0 to 1.
 */
public final class SignalLevel {
    public final float value;

    public SignalLevel(float value) {
        this.value = value;
    }
}
