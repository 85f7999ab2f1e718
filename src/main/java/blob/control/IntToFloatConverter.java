/*
 * Shows an integer model as a float and writes floats back truncated toward zero, so 3.7f stores
 * 3.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class IntToFloatConverter extends DerivedBinding {
    public IntToFloatConverter(ValueModel source) {
        super(source);
    }

    @Override
    public final Object toView(Object value) {
        return (float)((Integer)value).intValue();
    }

    @Override
    public final Object toModel(Object value) {
        return (int)((Float)value).floatValue();
    }
}
