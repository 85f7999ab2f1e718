package blob.math;

/**
 * Converts between decibels and linear values.
 */
public final class Decibels {
    private Decibels() {
    }

    public static double toValue(float db) {
        return Math.pow(10.0, db / 20.0);
    }
}
