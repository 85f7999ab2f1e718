package blob.menustyle;

/**
 * Style classes a menu entry can be drawn with.
 */
public final class MenuStyles {
    /**
     * The plain look, without a style class of its own.
     */
    public static final String DEFAULT = "";

    private MenuStyles() {
    }
}
