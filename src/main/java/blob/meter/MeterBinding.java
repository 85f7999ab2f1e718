package blob.meter;

import blob.core.BaseAction;
import blob.param.ParamFactory;
import blob.style.ColorValue;

/**
 * The level of an action as a value model: reading gives the action's level, writing sets it.
 * Normalized bindings take and give the position from 0 to 1, the others the action's own value.
 */
public final class MeterBinding extends ParamFactory<Float> {
    private final BaseAction action;
    private final boolean normalized;

    public MeterBinding(BaseAction action, boolean normalized) {
        super(normalized ? action.getLevel() : action.getValue());
        this.action = action;
        this.normalized = normalized;
    }

    @Override
    public Float getValue() {
        return normalized ? action.getLevel() : action.getValue();
    }

    @Override
    public ColorValue getStyle() {
        return action.getValueMapping();
    }

    @Override
    public void update(Float newValue, Object source) {
        ColorValue mapping = action.getValueMapping();
        float level = normalized || mapping == null ? newValue : mapping.normalize(newValue);
        action.setLevel(level, source);
        notifyUpdate(newValue, source);
    }

    /**
     * Passes a change of the action on to this model's listeners.
     */
    public void onEvent(Object source, int topic, boolean force) {
        notifyUpdate(getValue(), source);
    }
}
