package blob.property2;

import blob.binding.DerivedBinding;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.validate.Validator;

/**
 * Option property that stores selected index as integer.
 * Converts between option names and indices.
 */
public class IndexedOptionProperty extends DerivedBinding {

    /** Currently selected index */
    public int selectedIndex;

    /** Array of option names */
    protected final String[] options;

    /** Converter used when no converter source is given */
    private ColorValue converter;

    /** Source of the converter */
    private ChoiceSource converterSource;

    /**
     * Constructs an IndexedOptionProperty with a ChoiceSource for converters.
     *
     * @param source The model to bind
     * @param options Array of valid string options
     * @param converterSource Source of the converter
     */
    public IndexedOptionProperty(final ValueModel<String> source, final String[] options, final ChoiceSource converterSource) {
        super(source);
        this.converterSource = converterSource;
        this.options = options;
        this.selectedIndex = 0;
    }

    /**
     * Constructs an IndexedOptionProperty with a direct converter.
     *
     * @param source The model to bind
     * @param options Array of valid string options
     * @param converter The converter
     */
    public IndexedOptionProperty(final ValueModel<String> source, final String[] options, final ColorValue converter) {
        super(source);
        this.converter = converter;
        this.options = options;
        this.selectedIndex = 0;
    }

    @Override
    public final ColorValue getStyle() {
        // A non-null converter source takes priority over the direct converter, and is asked
        // afresh on every call.
        return this.converterSource != null ? this.converterSource.getConverter() : this.converter;
    }

    /**
     * Returns the validators for this property.
     *
     * @return null (no validation)
     */
    @Override
    public final Validator[] getChildren() {
        return null;
    }

    /**
     * Returns the position of the source string in options; a null or unknown value yields the
     * last stored selectedIndex, which the shown code only sets to 0.
     */
    public Integer getSelectedIndex() {
        final String current = (String) this.source.getValue();
        if (current == null) {
            return this.selectedIndex;
        }
        for (int i = 0; i < this.options.length; ++i) {
            // Matching is case-sensitive and takes the first equal entry, so duplicate names map
            // to the lower index.
            if (current.equals(this.options[i])) {
                return i;
            }
        }
        return this.selectedIndex;
    }

    @Override
    public Object getValue() {
        return this.getSelectedIndex();
    }

    @Override
    public void update(final Object value, final Object context) {
        // The value must be a non-null Integer; null or another type throws on the cast.
        final int intValue = (int) value;
        final IndexedOptionProperty indexedOptionProperty = this;
        final Object changeContext = context;
        final int index = intValue;
        // Out-of-range indexes are ignored silently and the source keeps its value.
        if (index < 0 || index >= indexedOptionProperty.options.length) {
            return;
        }
        indexedOptionProperty.source.update(indexedOptionProperty.options[index], changeContext);
    }

    @Override
    public final void notifyUpdate(final Object value, final Object context) {
        final int intValue = (int) value;
        final IndexedOptionProperty indexedOptionProperty = this;
        final Object changeContext = context;
        final int index = intValue;
        if (index < 0 || index >= indexedOptionProperty.options.length) {
            return;
        }
        // Same range check as update; only the notification path differs.
        indexedOptionProperty.source.notifyUpdate(indexedOptionProperty.options[index], changeContext);
    }

    /**
     * A node of the parameter tree that shows the option, under the option's label.
     */
    public ControlBase createNode() {
        final ControlBase node = new ControlBase();
        node.addProperty(getLabel(), this);
        return node;
    }
}
