package blob.interp;

/**
 * Spreads a level given at some frequency over a fixed set of band frequencies, each band taking a
 * share that falls off as a bell curve with its distance from that frequency.
 */
public final class Interpolator {
	private final float[] bands;

	public Interpolator(float[] bands) {
		this.bands = bands;
	}

	/**
	 * Writes into out, one value a band, the level at freq times scale, weighted by
	 * exp(-d*d / (2*width*width)) where d is the band's distance from freq.
	 */
	public void interpolate(float freq, float level, float width, float[] out, double scale) {
		for (int i = 0; i < bands.length; i++) {
			double d = bands[i] - freq;
			double weight = width == 0.0f ? (d == 0.0 ? 1.0 : 0.0) : Math.exp(-d * d / (2.0 * width * width));
			out[i] = (float) (level * weight * scale);
		}
	}
}
