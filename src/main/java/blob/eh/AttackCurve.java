package blob.eh;

/**
 * Gate attack: 0.02 ms at the bottom, rising exponentially to 120 ms at the top.
 */
public final class AttackCurve implements CurveFunction {
    private static final double MIN = 0.02;
    private static final double MAX = 120.0;

    @Override
    public float evaluate(float position) {
        return (float) (MIN * Math.pow(MAX / MIN, position));
    }
}
