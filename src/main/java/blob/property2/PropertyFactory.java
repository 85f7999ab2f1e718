package blob.property2;

import blob.source.ChoiceSource;
import blob.ef.FrequencyParam;
import blob.ef.EnumParam;
import blob.range.ParamRange;
import blob.control.ControlFactory;
import blob.control.IntToFloatConverter;
import blob.style.ColorValue;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;

/**
 * Factory for option and float properties.
 * Extends ControlFactory with selector helpers.
 */
public final class PropertyFactory extends ControlFactory {

    /**
     * Converter holder for property factories.
     */
    static final class ConverterHolder implements ChoiceSource {
        
        private final ColorValue converter;

        /**
         * A ChoiceType is itself used as the converter it holds.
         */
        private ConverterHolder(final ChoiceType converter) {
            this.converter = converter;
        }

        @Override
		public final ColorValue getConverter() {
            return this.converter;
        }
    }

    /**
     * Option property that matches option names case-insensitively.
     */
    public static final class CaseInsensitiveOptionProperty extends IndexedOptionProperty {

        CaseInsensitiveOptionProperty(final PropertyFactory factory, final String[] options, final ChoiceSource converter) {
            // The factory is cast to a String model; its values must be Strings or null for the
            // base class to work.
            super((ValueModel) factory, options, converter);
        }

        @Override
        public final Integer getSelectedIndex() {
            final Object value;
            // Unlike the base class, a non-string or null value gives 0, not the stored
            // selectedIndex.
            if (!((value = this.source.getValue()) instanceof String)) {
                return 0;
            }
            final String name;
            if ((name = (String) value) == null) {
                return 0;
            }
            for (int i = 0; i < this.options.length; ++i) {
                // Matching ignores case; the first match wins.
                if (name.equalsIgnoreCase(this.options[i])) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public final Object getValue() {
            return this.getSelectedIndex();
        }
    }

    /**
     * Creates a new PropertyFactory.
     *
     * @param prefix The handler registry
     * @param label The parameter label
     * @param source The source model
     */
    public PropertyFactory(final HandlerRegistry prefix, final String label, final Object source) {
        super(prefix, label, source);
    }

    @Override
    public final ValueModel<Float> floatParam(final String label, final float min, final float max, final float skew, final boolean toggle, final String unit, final int decimals, final float defaultValue) {
        // The toggle flag picks an exponential range; otherwise a ParamRange with the same
        // arguments is used.
        if (toggle) {
            return new ControlFactory.FloatBinding(this, new FrequencyParam(min, max, skew, unit, decimals, label, defaultValue));
        }
        return new ControlFactory.FloatBinding(this, new ParamRange(min, max, skew, unit, decimals, label, defaultValue));
    }

    /**
     * Creates a property selector with the specified options.
     *
     * @param array The array of option names
     * @param label The parameter label
     * @param defaultValue The default value
     * @return The IntToFloatConverter
     */
    public final IntToFloatConverter createSelector(final String[] array, final String label, final float defaultValue) {
        final ChoiceType type;
        (type = new ChoiceType(label, ChoiceOption.fromLabels(array))).defaultValue = defaultValue;
        // Wraps the option property so its integer index is shown as a float.
        return new IntToFloatConverter(new CaseInsensitiveOptionProperty(this, array, new ConverterHolder(type)));
    }

    /**
     * Creates a FloatBinding with the specified values.
     *
     * @param array The array of float values
     * @param label The parameter label
     * @return The FloatBinding
     */
    public final FloatBinding createFloatProperty(final float[] array, final String label) {
        final EnumParam choices = new EnumParam(label, "", array);
        return new FloatBinding(this, choices);
    }

    /**
     * Creates an option property with indexed access.
     *
     * @param array The array of option names
     * @return The CaseInsensitiveOptionProperty
     */
    public final CaseInsensitiveOptionProperty createSelectorProperty(final String[] array, final String label, final float defaultValue) {
        final ChoiceType type;
        (type = new ChoiceType(label, ChoiceOption.fromLabels(array))).defaultValue = defaultValue;
        return new CaseInsensitiveOptionProperty(this, array, new ConverterHolder(type));
    }

    /**
     * Creates an option property with indexed access.
     *
     * @param array The array of option names
     * @return The CaseInsensitiveOptionProperty
     */
    public final CaseInsensitiveOptionProperty createOptionProperty(final String[] array) {
        // No converter source and no direct one, so getConverter returns null.
        return new CaseInsensitiveOptionProperty(this, array, (ChoiceSource) null);
    }

    /**
     * Creates an option property with an optional converter.
     *
     * @param array The array of option names
     * @param converter The ChoiceSource for converters (may be null)
     * @return The CaseInsensitiveOptionProperty
     */
    public final CaseInsensitiveOptionProperty createOptionProperty(final String[] array, final ChoiceSource converter) {
        return new CaseInsensitiveOptionProperty(this, array, converter);
    }
}
