package blob.eh;

/**
 * Polynomial fit; its coefficients are given from the highest power down to the constant.
 */
public class PolynomialCurve implements CurveFunction {
    private final double[] coefficients;

    public PolynomialCurve(double... coefficients) {
        this.coefficients = coefficients;
    }

    @Override
    public float evaluate(float position) {
        double value = 0.0;
        for (double coefficient : coefficients) {
            value = value * position + coefficient;
        }
        return (float) value;
    }
}
