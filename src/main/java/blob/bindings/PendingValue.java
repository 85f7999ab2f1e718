package blob.bindings;

import blob.param.ParamFactory;

import java.util.Objects;

/**
 * A value picked but not yet applied: it is held here until commit hands it to the target.
 */
public class PendingValue<T> extends ParamFactory<T> {
    private final ValueGroup<T> target;
    /**
     * Set while the pending value is being applied.
     */
    public boolean applying;

    public PendingValue(ValueGroup<T> target) {
        super(target.getValue());
        this.target = target;
    }

    public final T getCommitted() {
        return target.getValue();
    }

    public final void set(T value, Object source) {
        update(value, source);
    }

    public final boolean isModified() {
        return !Objects.equals(value, target.getValue());
    }

    public final void commit(Object source) {
        target.set(value, source);
        notifyUpdate(value, source);
    }
}
