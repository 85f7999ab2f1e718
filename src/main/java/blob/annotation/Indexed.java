package blob.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Markers for int values that index a fixed set of meanings.
 */
public final class Indexed {
    private Indexed() {
    }

    /**
     * The kind of a tree node.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Kind {}

    /**
     * Flags of an action.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {}
}
