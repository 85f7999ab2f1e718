/*
 * Shows a float model as an int, truncating toward zero (2.9f gives 2, -2.9f gives -2), and writes
 * ints back as floats.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class FloatToIntConverter extends DerivedBinding {
    public FloatToIntConverter(ValueModel source) {
        super(source);
    }

    @Override
    public final Object toView(Object value) {
        return (int)((Float)value).floatValue();
    }

    @Override
    public final Object toModel(Object value) {
        return (float)((Integer)value).intValue();
    }
}
