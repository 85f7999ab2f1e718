package blob.ir;

import blob.tree4.TypedKey;

/**
 * Keys of the values of a channel's effect that are not common to every effect.
 */
public final class EffectIds {
    public static final TypedKey<Boolean> FOOTSWITCH = TypedKey.booleanKey("footswitch");

    private EffectIds() {
    }
}
