/*
 * Presents an integer model as its decimal string and parses edited text back into the source.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class IntTextConverter extends DerivedBinding {
    public IntTextConverter(ValueModel source) {
        super(source);
    }

    @Override
    public final Object toView(Object value) {
        return String.valueOf(value);
    }

    @Override
    public final Object toModel(Object value) {
        return null;
    }

    @Override
    public final Object getValue() {
        return String.valueOf(source.getValue());
    }

    @Override
    public final void update(Object value, Object origin) {
        // Text that does not parse, such as "12a", null or a number beyond int range, is dropped
        // and leaves the source unchanged.
        try {
            this.source.update(Integer.parseInt((String) value), origin);
        } catch (NumberFormatException ignored) {
        }
    }
}
