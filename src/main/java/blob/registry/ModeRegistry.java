package blob.registry;

import blob.modes.Mode;
import blob.modes.ModeBinding;
import blob.modes.ModeCatalog;
import blob.modes.ModeGroup;
import blob.routing.Route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modes that the slots of a rack can run in, by mode group id, and the mode bindings of each
 * route.
 */
public class ModeRegistry {

    private final Map<Integer, ModeCatalog<Mode>> catalogs = new HashMap<>();
    private final Map<Integer, ModeGroup<ModeBinding>> bindings = new HashMap<>();
    private final Map<Route, List<ModeGroup<ModeBinding>>> routeGroups = new HashMap<>();

    public ModeRegistry(Map<Integer, ModeCatalog<Mode>> catalogs, Map<Integer, ModeGroup<ModeBinding>> bindings,
            Map<Route, List<ModeGroup<ModeBinding>>> routeGroups) {
        this.catalogs.putAll(catalogs);
        this.bindings.putAll(bindings);
        this.routeGroups.putAll(routeGroups);
    }

    /**
     * The mode bindings of the group id, or null.
     */
    public final ModeGroup<ModeBinding> bindings(int id) {
        return bindings.get(id);
    }

    /**
     * The modes of the group id; empty for an id that has none.
     */
    public final ModeCatalog<Mode> catalog(int id) {
        ModeCatalog<Mode> catalog = catalogs.get(id);
        return catalog == null ? new ModeCatalog<>() : catalog;
    }

    public final List<ModeGroup<ModeBinding>> groupsFor(Route route) {
        List<ModeGroup<ModeBinding>> groups = routeGroups.get(route);
        return groups == null ? new ArrayList<>() : groups;
    }
}
