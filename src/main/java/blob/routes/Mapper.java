package blob.routes;

import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.options.Option;

import java.util.List;

/**
 * One group of a route table: its label, whether it is on, its channels and the channels that can
 * be chosen for it. Each member has a second name that the same callers use; an implementation
 * overrides one name of each pair.
 */
public interface Mapper {
    default String label() {
        return getName();
    }

    default String getName() {
        return label();
    }

    default ValueModel<Boolean> enabled() {
        return getBypass();
    }

    default ValueModel<Boolean> getBypass() {
        return enabled();
    }

    default List<Binding> bindings() {
        return getChannelList();
    }

    default List<Binding> getChannelList() {
        return bindings();
    }

    default List<Option<Channel>> options() {
        return getSends();
    }

    default List<Option<Channel>> getSends() {
        return options();
    }

    default List<Option<Channel>> getSources() {
        return options();
    }

    default List<Binding> getBindings() {
        return bindings();
    }

    /**
     * The channels of the group whose meters the console's meter data sets.
     */
    default List<Binding> getMeters() {
        return bindings();
    }

    /**
     * The group's master level; null for a group without one, as a route table without a master
     * gives.
     */
    default ValueModel<Float> getMaster() {
        return null;
    }
}
