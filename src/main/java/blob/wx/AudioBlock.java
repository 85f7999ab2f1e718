package blob.wx;

/**
 * Computes the response in dB of filter shapes at the frequencies of a curve, one value a point.
 */
public class AudioBlock {
    private final float[] frequencies;
    private final float sampleRate;

    public AudioBlock(float[] frequencies, float sampleRate) {
        this.frequencies = frequencies;
        this.sampleRate = sampleRate;
    }

    /**
     * Writes the response of a low shelf at the corner frequency with the gain and slope given.
     */
    public void lowShelf(float frequency, float gain, float slope, float[] out) {
        shelf(frequency, gain, slope, false, out);
    }

    /**
     * Writes the response of a high shelf at the corner frequency with the gain and slope given.
     */
    public void highShelf(float frequency, float gain, float slope, float[] out) {
        shelf(frequency, gain, slope, true, out);
    }

    /**
     * Writes the response of a peaking band at the frequency with the gain and quality given,
     * times the weight.
     */
    public void applyBand(float frequency, float gain, float q, float[] out, double weight) {
        double a = Math.pow(10.0, gain / 40.0);
        double w0 = 2.0 * Math.PI * frequency / sampleRate;
        double cos = Math.cos(w0);
        double alpha = Math.sin(w0) / (2.0 * q);
        double b0 = 1 + alpha * a;
        double b1 = -2 * cos;
        double b2 = 1 - alpha * a;
        double a0 = 1 + alpha / a;
        double a1 = -2 * cos;
        double a2 = 1 - alpha / a;
        int count = Math.min(out.length, frequencies.length);
        for (int i = 0; i < count; i++) {
            out[i] = (float) (weight * magnitude(b0, b1, b2, a0, a1, a2, frequencies[i]));
        }
    }

    /**
     * Writes the response of a band at the frequency whose gain is the level times the scale; a
     * quality of 0 or less counts as 1.
     */
    public void fill(float frequency, float level, float scale, float[] out, float q) {
        applyBand(frequency, level * scale, q > 0f ? q : 1f, out, 1.0);
    }

    private void shelf(float frequency, float gain, float slope, boolean high, float[] out) {
        double a = Math.pow(10.0, gain / 40.0);
        double w0 = 2.0 * Math.PI * frequency / sampleRate;
        double cos = Math.cos(w0);
        double alpha = Math.sin(w0) / 2.0 * Math.sqrt((a + 1.0 / a) * (1.0 / slope - 1.0) + 2.0);
        double root = 2.0 * Math.sqrt(a) * alpha;
        double sign = high ? -1.0 : 1.0;
        double b0 = a * ((a + 1) - sign * (a - 1) * cos + root);
        double b1 = sign * 2 * a * ((a - 1) - sign * (a + 1) * cos);
        double b2 = a * ((a + 1) - sign * (a - 1) * cos - root);
        double a0 = (a + 1) + sign * (a - 1) * cos + root;
        double a1 = -sign * 2 * ((a - 1) + sign * (a + 1) * cos);
        double a2 = (a + 1) + sign * (a - 1) * cos - root;
        int count = Math.min(out.length, frequencies.length);
        for (int i = 0; i < count; i++) {
            out[i] = (float) magnitude(b0, b1, b2, a0, a1, a2, frequencies[i]);
        }
    }

    private double magnitude(double b0, double b1, double b2, double a0, double a1, double a2, float frequency) {
        double w = 2.0 * Math.PI * frequency / sampleRate;
        double c1 = Math.cos(w);
        double c2 = Math.cos(2 * w);
        double s1 = Math.sin(w);
        double s2 = Math.sin(2 * w);
        double numRe = b0 + b1 * c1 + b2 * c2;
        double numIm = -(b1 * s1 + b2 * s2);
        double denRe = a0 + a1 * c1 + a2 * c2;
        double denIm = -(a1 * s1 + a2 * s2);
        double num = numRe * numRe + numIm * numIm;
        double den = denRe * denRe + denIm * denIm;
        return 10.0 * Math.log10(num / den);
    }
}
