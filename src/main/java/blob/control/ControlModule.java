package blob.control;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * A part of a channel that sends its signal on, such as its output or its snake feed: the level it
 * sends at, whether it is on, and whether its signal is active.
 */
public class ControlModule extends ControlBase {
    public final ValueModel<Float> level;
    public final ValueModel<Boolean> enabled;
    private final ValueModel<Boolean> active;

    public ControlModule(String id, ValueModel<Float> level, ValueModel<Boolean> enabled, ValueModel<Boolean> active) {
        super(id);
        this.level = level;
        this.enabled = enabled;
        this.active = active;
    }

    public ValueModel<Boolean> activeValue() {
        return active;
    }
}
