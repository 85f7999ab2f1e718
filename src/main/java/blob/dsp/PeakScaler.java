package blob.dsp;

/**
 * Scales the peak levels of a meter: applies a gain, times a factor, to the target peaks.
 */
public interface PeakScaler {
	void apply(float gain, float[] targetPeak, float factor);
}
