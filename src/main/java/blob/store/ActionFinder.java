package blob.store;

import blob.app.App;
import blob.co.ControlGroup;
import blob.controls.ControlEntry;
import blob.mix.MixService;
import blob.snapshots.ItemFinder;

/**
 * Finds the item an action path names among the macros and the layout of the running session, and
 * gives its groups of actions as the controls the action editor edits.
 */
public final class ActionFinder {
    /**
     * The kinds of action a group takes where it names none: type 0, the general kinds.
     */
    private static final int[] GENERAL_TYPES = {0};
    /**
     * The kinds of setting the action editor's form shows: 0, every kind; with none it shows none.
     */
    private static final int[] ALL_KINDS = {0};

    private final App<?, ?> app;

    public ActionFinder(App<?, ?> app) {
        this.app = app;
    }

    /**
     * The item with the id and its groups of actions, or null where neither the macros nor the
     * layout hold it.
     */
    public FoundItem find(String id) {
        MixService service = (MixService) app.getService();
        for (ItemFinder finder : new ItemFinder[] {service.monitor, app.layoutManager}) {
            blob.lookup.FoundItem item = finder == null ? null : finder.findItem(id);
            if (item != null) {
                FoundItem found = new FoundItem(service);
                for (ControlGroup group : item.getNodes()) {
                    found.controls.add(new ControlEntry(group.name, ALL_KINDS, GENERAL_TYPES, group.maxControls,
                            new ActionStore(group.controls)));
                }
                return found;
            }
        }
        return null;
    }
}
