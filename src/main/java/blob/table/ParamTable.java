package blob.table;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * A table of a channel's values and parts, each kept under the name of its key.
 */
public interface ParamTable {
    /**
     * The value kept under the key, or null.
     */
    <T> ValueModel<T> bind(TypedKey<T> key);

    /**
     * The part kept under the key, or null.
     */
    <T> T find(TypedKey<T> key);
}
