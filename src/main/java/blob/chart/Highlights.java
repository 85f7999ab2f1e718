package blob.chart;

/**
 * The highlights shared by all widgets.
 */
public final class Highlights {
    /**
     * Draws nothing.
     */
    public static final Highlight NONE = (renderer, region) -> {
    };

    private Highlights() {
    }
}
