package blob.binding;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * Keeps a local model in step with a shared one while bound: each change of the shared model is
 * written to the local one and, when linked both ways, each change of the local model back to the
 * shared one. Binding can first copy the shared value to the local model.
 */
public class ValueLink<T> {
    public final ValueModel<T> shared;
    public final ValueModel<T> local;
    public boolean bound;
    private boolean twoWay;
    private final ChangeListener<T> sharedListener = (value, source) -> {
        if (source != this) local().update(value, this);
    };
    private final ChangeListener<T> localListener = (value, source) -> {
        if (source != this) shared().update(value, this);
    };

    public ValueLink(ValueModel<T> shared, ValueModel<T> local) {
        this.shared = shared;
        this.local = local;
    }

    public void bind(boolean copyNow, boolean twoWay) {
        if (bound) return;
        bound = true;
        this.twoWay = twoWay;
        shared.addListener(sharedListener);
        if (twoWay) local.addListener(localListener);
        if (copyNow) local.update(shared.getValue(), this);
    }

    private ValueModel<T> shared() {
        return shared;
    }

    private ValueModel<T> local() {
        return local;
    }

    public void unbind() {
        if (!bound) return;
        bound = false;
        shared.removeListener(sharedListener);
        if (twoWay) local.removeListener(localListener);
    }
}
