package blob.model;

/**
 * Turns a value given as a float into the whole number that a stored parameter word holds.
 */
public final class BaseValue {
    private BaseValue() {
    }

    public static int fromFloat(float value) {
        return Math.round(value);
    }
}
