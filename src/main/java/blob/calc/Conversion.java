package blob.calc;

/**
 * Converts a pitch offset as the console stores it to the offset that is shown; the two scales
 * share their zero and their unit.
 */
public final class Conversion {
    private Conversion() {
    }

    public static float convert(float value) {
        return value;
    }
}
