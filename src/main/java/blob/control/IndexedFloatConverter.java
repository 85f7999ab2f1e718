/*
 * Maps a float model to an integer index by scaling with a maximum. toView rounds value times max,
 * and toModel divides the index by max. The maximum is either fixed at construction, or taken once
 * from the largest option value of a fixed style, or recomputed from the provider's current style
 * on every conversion. getStyle prefers the provider's style over the fixed one.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.channel8.FilterTypeList;
import blob.source.ChoiceSource;

public class IndexedFloatConverter extends DerivedBinding {
    private ColorValue fixedConverter;
    private ChoiceSource provider;
    /**
     * -1 means not yet computed; resolveMax fills it from the fixed converter on first use.
     */
    private int maxValue = -1;
    /**
     * Set when the maximum came from a constructor, so a provider then supplies the style but not
     * the maximum.
     */
    private boolean fixedMax = false;

    public IndexedFloatConverter(ValueModel<Float> source, int maxValue) {
        super(source);
        this.maxValue = maxValue;
        this.fixedMax = true;
    }

    public IndexedFloatConverter(ValueModel<Float> source, ChoiceSource provider) {
        super(source);
        this.provider = provider;
    }

    public IndexedFloatConverter(ValueModel<Float> source, ColorValue converter) {
        super(source);
        this.fixedConverter = converter;
        computeMax(converter);
    }

    /**
     * Because fixedMax is set, resolveMax keeps the given maximum, while getStyle returns the
     * FilterTypeList's converter.
     */
    public IndexedFloatConverter(ValueModel source, int maxValue, FilterTypeList provider) {
        this(source, maxValue);
        this.provider = provider;
    }

    @Override
    public final ColorValue getStyle() {
        if(this.provider != null) {
            return this.provider.getConverter();
        }
        return this.fixedConverter;
    }

    public Float toFloat(Integer index) {
        resolveMax();
        // With max 4, index 3 gives 0.75f. A max of 0 gives Infinity, or NaN for index 0.
        return (float) index.intValue() / this.maxValue;
    }

    public Integer toInteger(Float value) {
        resolveMax();
        // With max 4, 0.6f gives Math.round(2.4f), which is 2.
        return Math.round(value * this.maxValue);
    }

    // A provider's options may change, so its maximum is recomputed on every use
    private void resolveMax() {
        if (this.fixedMax || this.provider == null) {
            if (this.maxValue == -1) {
                computeMax(this.fixedConverter);
            }
        } else {
            computeMax(this.provider.getConverter());
        }
    }

    /**
     * The result is the largest option value but never below 0, so an empty option list gives a
     * maximum of 0.
     */
    private void computeMax(ColorValue converter) {
        int max = 0;
        for (ChoiceOption option : converter.getOptions()) {
            max = Math.max(option.value, max);
        }
        this.maxValue = max;
    }

    @Override
    public Object toView(Object sourceValue) {
        return toInteger((Float) sourceValue);
    }

    @Override
    public Object toModel(Object viewValue) {
        return toFloat((Integer) viewValue);
    }
}
