package blob.color;

/**
 * Helpers for arrays of colours.
 */
public final class ColorArrays {
    private ColorArrays() {
    }

    /**
     * A new array holding a copy of each colour, so edits to one array do not reach the other.
     */
    public static Color[] copy(Color[] colors) {
        Color[] copy = new Color[colors.length];
        for (int i = 0; i < colors.length; i++) {
            copy[i] = colors[i] != null ? colors[i].copy() : null;
        }
        return copy;
    }
}
