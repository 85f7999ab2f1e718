package blob.actions;

import blob.slot.ControlList;

/**
 * The actions of one trigger of a button, which the button runs when that trigger fires.
 */
public final class ActionSet {
    public final ControlList actions;

    public ActionSet(ControlList actions) {
        this.actions = actions;
    }
}
