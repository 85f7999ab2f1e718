/*
 * Shows a boolean model inverted and inverts again on write, so the model always holds the
 * opposite of the view.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class NegationConverter extends DerivedBinding {
    public NegationConverter(ValueModel source) {
        super(source);
    }

    @Override
    public final Object toView(Object value) {
        return !(Boolean)value;
    }

    @Override
    public final Object toModel(Object value) {
        return !(Boolean)value;
    }
}
