package blob.indicator;

/**
 * Shared animations.
 */
public final class Animations {
    /**
     * The animation of a widget that shows none: drawing it changes nothing.
     */
    public static final Animation NONE = (renderer, region) -> { };

    private Animations() {
    }
}
