package blob.controls;

import blob.store.ActionStore;

/**
 * A control of a connected device as the action editor sees it: its id, its flags, the item types
 * its actions accept, how many actions it takes, and the store of its actions.
 */
public class ControlEntry {
    public final String id;
    public final int[] flags;
    public final int[] typeFilter;
    public final int maxActions;
    public final ActionStore store;

    public ControlEntry(String id, int[] flags, int[] typeFilter, int maxActions, ActionStore store) {
        this.id = id;
        this.flags = flags;
        this.typeFilter = typeFilter;
        this.maxActions = maxActions;
        this.store = store;
    }
}
