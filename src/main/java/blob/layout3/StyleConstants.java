package blob.layout3;

/**
 * Style names shared by the layout nodes.
 */
final class StyleConstants {
    /**
     * Label of the built-in theme that applies no style class.
     */
    static final String defaultTheme = "Regular";

    private StyleConstants() {
    }
}
