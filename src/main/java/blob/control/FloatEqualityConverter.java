/*
 * Shows a float model as a boolean that is true only when the value equals the threshold exactly.
 * Writing true stores the threshold and writing false stores falseValue, which is always 0.0f
 * whatever byte is passed.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;

public class FloatEqualityConverter extends DerivedBinding {
    private final float threshold;
    protected final float falseValue;

    public FloatEqualityConverter(ValueModel<Float> source, float threshold) {
        this(source, threshold, (byte)0);
    }

    public FloatEqualityConverter(ValueModel<Float> source, float threshold, byte falseValue) {
        super(source);
        this.threshold = threshold;
        this.falseValue = 0.0f;
    }

    @Override
    public final ColorValue getStyle() {
        return null;
    }

    /**
     * toView delegates here, so a subclass can override this to change what counts as a match. The
     * base version uses exact float equality.
     */
    protected Boolean matches(Float value) {
        return value == this.threshold;
    }

    @Override
    public Object toView(Object sourceValue) {
        return matches((Float) sourceValue);
    }

    @Override
    public final Object toModel(Object viewValue) {
        return (Boolean)viewValue ? this.threshold : this.falseValue;
    }
}
