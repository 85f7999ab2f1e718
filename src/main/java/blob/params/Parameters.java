package blob.params;

import blob.tree4.TypedKey;

/**
 * The keys under which the parts of a channel offer their parameters.
 */
public final class Parameters {
    private Parameters() {
    }

    /**
     * The parameters of a mix bus.
     */
    public static final class Mix {
        public static final TypedKey<Float> LEVEL = TypedKey.floatKey("level");

        private Mix() {
        }
    }
}
