package blob.routes;

import blob.bound.Parameter;
import blob.channel.Channel;
import blob.descriptors.ParamDescriptor;
import blob.model2.ValueModel;
import blob.tree4.ContainerNode;
import blob.tree4.ControlBase;
import blob.tree4.PropertyObservable;
import blob.tree4.TypedKey;

/**
 * One channel of a route table: whether it holds a slot, what it stands for, the group it belongs
 * to, its level and its meter.
 */
public interface Binding extends ContainerNode {
    boolean isAssigned();

    ParamDescriptor descriptor();

    ValueModel<Mapper> mapper();

    PropertyObservable getObservable();

    ValueModel<Float> getLevel();

    Channel getChannel();

    /**
     * The meter of the channel in the table, which the console's meter data sets.
     */
    Parameter getTarget();

    default <T> ValueModel<T> value(TypedKey<T> key) {
        return getProperty(key);
    }

    default <T> ValueModel<T> getParam(TypedKey<T> key) {
        return value(key);
    }

    default boolean isActive() {
        return isAssigned();
    }

    default Parameter parameter() {
        return getTarget();
    }

    default Parameter getModel() {
        return getTarget();
    }

    /**
     * The meter of the channel in the table; the same as {@link #getTarget()}.
     */
    default Parameter getMeter() {
        return getTarget();
    }

    /**
     * The route binding of one channel, which its strip builder binds on the channel's node: the
     * channel's automixer values, each under its key.
     */
    class Route extends ControlBase {
    }
}
