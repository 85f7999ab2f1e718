package blob.state;

import blob.modes.Mode;
import blob.modes.ModeBinding;
import blob.modes.ModeCatalog;
import blob.modes.ModeGroup;
import blob.options.Option;
import blob.registry.ModeRegistry;
import blob.sources.Source;

/**
 * The routing of a slot: the mode group it belongs to, the mode types it offers, and the source it
 * takes its signal from.
 */
public class RoutingState {

    public final int groupId;
    public Source source;
    private final Option<?>[] modeOptions;

    public RoutingState(int groupId, Option<?>[] modeOptions) {
        this.groupId = groupId;
        this.modeOptions = modeOptions;
    }

    /**
     * The mode bindings the registry holds for this slot's group id; an empty group when there are
     * none.
     */
    public final ModeGroup<ModeBinding> groupFor(ModeRegistry registry) {
        ModeGroup<ModeBinding> group = registry.bindings(groupId);
        return group == null ? new ModeGroup<>(this, groupId, "") : group;
    }

    public final Option<?>[] modeOptions() {
        return modeOptions;
    }

    public final Source currentSource() {
        return source;
    }

    /**
     * The groups of the catalog whose modes need a route.
     */
    public static ModeCatalog<Mode> linkedGroups(ModeCatalog<Mode> groups) {
        ModeCatalog<Mode> linked = new ModeCatalog<>();
        for (ModeGroup<Mode> group : groups) {
            if (!group.modes.isEmpty() && group.modes.get(0).route != null) {
                linked.add(group);
            }
        }
        return linked;
    }
}
