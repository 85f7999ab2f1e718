package blob.adapters;

import blob.binding.DerivedBinding;
import blob.model2.ValueModel;

/**
 * A model that shows the value of its source as it is and writes its values back to the source.
 */
public class ValueWrapper<T> extends DerivedBinding<T, T> {
    public ValueWrapper(ValueModel<T> source) {
        super(source);
    }
}
