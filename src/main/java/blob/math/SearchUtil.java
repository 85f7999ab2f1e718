package blob.math;

/**
 * Searches in arrays of values.
 */
public final class SearchUtil {
    private SearchUtil() {
    }

    /**
     * The index of the entry nearest to the value; the first of equally near entries, and -1 for an
     * empty array.
     */
    public static int nearestIndex(float[] values, float value) {
        int nearest = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            float d = Math.abs(values[i] - value);
            if (d < distance) {
                distance = d;
                nearest = i;
            }
        }
        return nearest;
    }
}
