package blob.parts;

import blob.tree4.TypedKey;

/**
 * Keys under which a dynamics bank keeps its switch, curve and level, and a curve its details.
 */
public final class DynamicsKeys {
    public static final TypedKey<Boolean> ENABLED = TypedKey.booleanKey("enabled");
    public static final TypedKey<String> CURVE = TypedKey.stringKey("curve");
    public static final TypedKey<Float> LEVEL = TypedKey.floatKey("level");

    private DynamicsKeys() {
    }

    /**
     * Keys of the details of a dynamics curve.
     */
    public static final class Detail {
        public static final TypedKey<Float> RANGE = TypedKey.floatKey("range");

        private Detail() {
        }
    }
}
