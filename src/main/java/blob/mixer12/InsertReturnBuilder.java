package blob.mixer12;

import blob.tree4.TypedKey;

/**
 * Keys of the insert return values that a channel keeps among its parameters.
 */
public final class InsertReturnBuilder {
    /**
     * The route string of a channel's insert return: the chain of processors it passes through.
     */
    public static final TypedKey<String> rsKey = TypedKey.stringKey("rs");
}
