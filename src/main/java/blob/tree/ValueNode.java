package blob.tree;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * A node whose values are read by key.
 */
public interface ValueNode {
    <T> ValueModel<T> getValue(TypedKey<T> key);
}
