package blob.math;

import blob.geometry.PointF;

/**
 * Float helpers: clamping, tolerant comparison, rounding, level and bandwidth conversions and
 * segment intersection.
 */
public final class FloatUtil {
    private static final float EPSILON = 1.0E-5f;

    private FloatUtil() {
    }

    /**
     * Clamps to 0..1.
     */
    public static float clamp(float value) {
        return clamp(value, 0.0f, 1.0f);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp01(float value) {
        return clamp(value);
    }

    /**
     * Clamps to 0..1; NaN gives 0.
     */
    public static float normalize(float value) {
        if (Float.isNaN(value)) {
            return 0.0f;
        }
        return clamp(value);
    }

    public static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) <= EPSILON;
    }

    /**
     * Rounds to three decimals.
     */
    public static float round(float value) {
        return Math.round(value * 1000.0f) / 1000.0f;
    }

    public static double sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double sumOfSquares(double a, double b) {
        return a * a + b * b;
    }

    public static double ratio(double a, double b) {
        return a / b;
    }

    public static double toDecibels(double ratio) {
        return 20.0 * Math.log10(ratio);
    }

    /**
     * Quality factor to bandwidth in octaves.
     */
    public static double convert(double q) {
        return 2.0 / Math.log(2.0) * asinh(1.0 / (2.0 * q));
    }

    /**
     * Bandwidth in octaves to quality factor.
     */
    public static double invert(double octaves) {
        double power = Math.pow(2.0, octaves);
        return Math.sqrt(power) / (power - 1.0);
    }

    private static double asinh(double x) {
        return Math.log(x + Math.sqrt(x * x + 1.0));
    }

    /**
     * Bends a position of 0..1 so that the low end gets the finer resolution.
     */
    public static double warp(double position) {
        return position * position;
    }

    /**
     * Reverses warp.
     */
    public static double unwarp(double position) {
        return Math.sqrt(Math.max(0.0, position));
    }

    /**
     * Intersection of the segments (x1,y1)-(x2,y2) and (x3,y3)-(x4,y4), written into out; null
     * where they do not cross.
     */
    public static PointF intersectSegments(float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4, PointF out) {
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0.0f) {
            return null;
        }
        float t = ((x1 - x3) * (y3 - y4) - (y1 - y3) * (x3 - x4)) / d;
        float u = -((x1 - x2) * (y1 - y3) - (y1 - y2) * (x1 - x3)) / d;
        if (t < 0.0f || t > 1.0f || u < 0.0f || u > 1.0f) {
            return null;
        }
        out.set(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
        return out;
    }
}
