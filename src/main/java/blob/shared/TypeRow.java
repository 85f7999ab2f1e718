package blob.shared;

import blob.tree4.TypedKey;

/**
 * Keys of the type row of a channel.
 */
public final class TypeRow {
    public static final TypedKey<Integer> inTypeKey = TypedKey.intKey("inType");

    private TypeRow() {
    }
}
