package blob.binding;

import blob.core.BaseAction;

/**
 * The action that a chooser takes its source from.
 */
public final class SourceBinding {
    public final BaseAction action;

    public SourceBinding(BaseAction action) {
        this.action = action;
    }
}
