package blob.parse;

/**
 * Formats the numbered labels of a device's label set.
 */
public final class LabelFormat {
    private LabelFormat() {
    }

    public static String format(int number) {
        return Integer.toString(number);
    }
}
