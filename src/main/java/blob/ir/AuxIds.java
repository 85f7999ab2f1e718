package blob.ir;

import blob.tree4.TypedKey;

/**
 * Keys of a channel's aux strip and of its value.
 */
public final class AuxIds {
    public static final TypedKey<Integer> STRIP = TypedKey.intKey("aux");
    public static final TypedKey<Integer> VALUE = TypedKey.intKey("auxValue");

    private AuxIds() {
    }
}
