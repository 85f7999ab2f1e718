package blob.filter;

/**
 * Response in decibels of a peaking band filter at a fixed set of frequencies.
 */
public final class FilterResponse implements blob.dsp.CurveRenderer {
    private final float[] frequencies;

    public FilterResponse(float[] frequencies) {
        this.frequencies = frequencies;
    }

    @Override
    public void render(float frequency, float gain, float width, float[] response, double scale) {
        compute(frequency, gain, width, response, scale);
    }

    /**
     * Writes the response of a band at the given frequency, gain in decibels and quality into
     * response, one entry per frequency, multiplied by scale.
     */
    public void compute(float frequency, float gain, float q, float[] response, double scale) {
        final double a = Math.pow(10.0, gain / 40.0);
        for (int i = 0; i < frequencies.length; i++) {
            final double w = frequencies[i] / frequency;
            final double real = (1.0 - w * w) * (1.0 - w * w);
            final double num = real + Math.pow(w * a / q, 2.0);
            final double den = real + Math.pow(w / (a * q), 2.0);
            response[i] = (float) (10.0 * Math.log10(num / den) * scale);
        }
    }
}
