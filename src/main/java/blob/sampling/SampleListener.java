package blob.sampling;

/**
 * Told each time a new sample is pushed.
 */
public interface SampleListener {
    void onChanged();
}
