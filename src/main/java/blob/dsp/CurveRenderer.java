package blob.dsp;

/**
 * Draws the response of one band, given its frequency, gain and width, into an array of points.
 */
public interface CurveRenderer {
	void render(float frequency, float gain, float width, float[] response, double scale);
}
