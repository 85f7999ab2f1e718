package blob.math;

/**
 * Level helpers: clamping to 0..1 and conversion between decibels and linear gain.
 */
public final class MathUtil {
    private MathUtil() {
    }

    public static float clamp(float value) {
        return FloatUtil.clamp(value);
    }

    public static float normalize(float value) {
        return FloatUtil.normalize(value);
    }

    public static float dbToLinear(float db) {
        return (float) Math.pow(10.0, db / 20.0);
    }

    public static float linearToDb(float linear) {
        return (float) (20.0 * Math.log10(linear));
    }
}
