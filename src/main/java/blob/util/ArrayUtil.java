package blob.util;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Helpers that return grown copies of arrays.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * The items of {@code first} followed by those of {@code second}, in an array of the first's
     * type.
     */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * The items followed by {@code item}, in a new array of the given element type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] items, T item, Class<T> type) {
        T[] result = (T[]) Array.newInstance(type, items.length + 1);
        System.arraycopy(items, 0, result, 0, items.length);
        result[items.length] = item;
        return result;
    }

    /**
     * A copy one byte longer, with a zero byte inserted at {@code index}.
     */
    public static byte[] insertAt(byte[] data, int index) {
        byte[] result = new byte[data.length + 1];
        System.arraycopy(data, 0, result, 0, index);
        System.arraycopy(data, index, result, index + 1, data.length - index);
        return result;
    }

    /**
     * The index of the value closest to {@code value}; the first one on a tie, -1 when empty.
     */
    public static int nearestIndex(float[] values, float value) {
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < values.length; i++) {
            float distance = Math.abs(values[i] - value);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }
}
