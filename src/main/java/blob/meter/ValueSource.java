package blob.meter;

/**
 * Gives the values of a meter reading one after another, in dB.
 */
public interface ValueSource {
    float nextValue();
}
