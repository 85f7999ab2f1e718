/*
 * Passes values through unchanged and picks where a write goes by its context. A write without a
 * context goes to the source, and a write with any context goes to target.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class DualTargetBinding<T> extends DerivedBinding<T, T> {

    public DualTargetBinding(ValueModel<T> source, ValueModel<T> target) {
        super(source);
        this.target = target;
    }

    @Override
    public final void update(T value, Object context) {
        // Example: a write with a null context reaches the source, while a write tagged with any
        // object reaches target instead.
        if(context==null)
        source.update(value, context);
        else
        target.update(value, context);
    }

    @Override
    public final T toModel(T v) {
        return v;
    }

    @Override
    public final T toView(T v) {
        return v;
    }

    private final ValueModel<T> target;
}
