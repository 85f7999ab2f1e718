package blob.paths;

import blob.tree4.TypedKey;

/**
 * The keys of the values of a gate's processor node.
 */
public final class GateKeys {
    /**
     * Whether the gate is ganged with the gate of the linked channel.
     */
    public static final TypedKey<Boolean> GANG = TypedKey.booleanKey("gang");

    private GateKeys() {
    }
}
