/*
 * Reads the value from one model and sends every write to another. getValue returns the source's
 * value, while update, notifyUpdate and updateWith go to target with the same value and context.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public class DelegatingBinding<T> extends DerivedBinding<T, T> {

    private final ValueModel<T> target;

    public DelegatingBinding(ValueModel<T> source, ValueModel<T> target) {
        super(source);
        this.target = target;
    }

    @Override
    public final T getValue() {
        return source.getValue();
    }

    @Override
    public final void notifyUpdate(T value, Object ctx) {
        // A notifyUpdate call becomes a plain update on target.
        target.update(value, ctx);
    }

    @Override
    public void update(T value, Object ctx) {
        target.update(value, ctx);
    }

    @Override
    public final void updateWith(T value, Object ctx, ValueModel<T> sink) {
        target.updateWith(value, ctx, sink);
    }
}
