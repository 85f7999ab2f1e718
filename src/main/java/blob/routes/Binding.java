package blob.routes;

import blob.descriptors.ParamDescriptor;
import blob.model2.ValueModel;
import blob.tree4.ContainerNode;
import blob.tree4.TypedKey;

/**
 * One channel of a route table: whether it holds a slot, what it stands for and the group it
 * belongs to.
 */
public interface Binding extends ContainerNode {
    boolean isAssigned();

    ParamDescriptor descriptor();

    ValueModel<Mapper> mapper();

    default <T> ValueModel<T> value(TypedKey<T> key) {
        return getProperty(key);
    }
}
