package blob.layout;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * The layout a channel is given: a block whose values are looked up by key.
 */
public interface LayoutSpec {
    <T> ValueModel<T> getProperty(TypedKey<T> key);
}
