/*
 * Keeps a text form of a float model. Each data change maps the value to an index and then to text
 * through the source's style, caches that string and passes the change on to the base class.
 * getValue returns the cached text, and writes from the view are ignored.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;

public final class FloatTextConverter extends DerivedBinding {
    private String text;

    public FloatTextConverter(ValueModel source) {
        super(source);
        // Fills the cached text at construction, so getValue has text before the first change
        // arrives.
        applyValue((Float)source.getValue(), this);
    }

    private void applyValue(Float value, Object origin) {
        ColorValue converter = this.source.getStyle();
        this.text = converter.getText(converter.toIndex(value));
        // The text is stored before the base class handles the change, so getValue already returns
        // the new text during that call.
        super.dataChanged(value, origin);
    }

    @Override
    public final Object toView(Object sourceValue) {
        return null;
    }

    @Override
    public final Object toModel(Object viewValue) {
        return null;
    }

    @Override
    public final void dataChanged(Object value, Object origin) {
        applyValue((Float)value, origin);
    }

    @Override
    public final Object getValue() {
        return this.text;
    }

    @Override
    public final void update(Object value, Object origin) {
    }

    @Override
    public final void notifyUpdate(Object value, Object origin) {
    }
}
