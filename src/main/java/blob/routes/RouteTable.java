package blob.routes;

import blob.model2.ValueModel;

import java.util.List;

/**
 * The automixer of a console: its channels, their routes and settings. Each member has a second
 * name that the same callers use; an implementation overrides one name of each pair.
 */
public interface RouteTable {
    default List<Binding> bindings() {
        return getChannels();
    }

    default List<Binding> getChannels() {
        return bindings();
    }

    default ValueModel<Integer> selection() {
        return getMaster();
    }

    default ValueModel<Integer> getMaster() {
        return selection();
    }

    /**
     * The groups of the table, each with its own channels.
     */
    default Mapper[] axes() {
        return getStrips();
    }

    default Mapper[] getStrips() {
        return axes();
    }

    default List<?> entries() {
        return getEffects();
    }

    default List<?> getEffects() {
        return entries();
    }

    default Mapper[] getMappers() {
        return axes();
    }

    /**
     * The groups, as the meters read them.
     */
    default Mapper[] getBindings() {
        return axes();
    }

    default ValueModel<Integer> getCountModel() {
        return selection();
    }

    default List<?> getSettings() {
        return entries();
    }
}
