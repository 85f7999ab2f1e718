package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

/**
 * Shows the value of the first model and writes to the second: a status read back from the
 * console paired with the switch that sets it.
 */
public final class PairBinding<T> extends DerivedBinding<T, T> {

    private final ValueModel<T> target;

    public PairBinding(ValueModel<T> source, ValueModel<T> target) {
        super(source);
        this.target = target;
    }

    @Override
    public final void update(T value, Object context) {
        target.update(value, context);
    }
}
