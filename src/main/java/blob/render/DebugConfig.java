package blob.render;

/**
 * Debug switches for drawing; all off unless set.
 */
public final class DebugConfig {
    /**
     * Present while debugging is on.
     */
    public static DebugConfig instance;

    /**
     * Outlines the bounds of widgets that support it.
     */
    public static boolean debugEnabled;

    private DebugConfig() {
    }
}
