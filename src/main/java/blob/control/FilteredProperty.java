/*
 * Passes values through unchanged in both directions. An update reaches the base binding only when
 * the Acceptor accepts it, and rejected values are dropped without notice.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public class FilteredProperty<T> extends DerivedBinding<T,T> {
    final Acceptor<T> filter;

    public FilteredProperty(ValueModel<T> source, Acceptor<T> filter) {
        super(source);
        this.filter = filter;
    }

    @Override
    public void update(T value, Object origin) {
        if(this.filter.accepted(value)) {
            super.update(value,origin);
        }
    }

    @Override
    public final T toModel(T viewValue) {
        return viewValue;
    }

    @Override
    public final T toView(T sourceValue) {
        return sourceValue;
    }

    /**
     * Predicate consulted on every update; returning false discards that value.
     */
    public interface Acceptor<T> {
        boolean accepted(T value);
    }
}
