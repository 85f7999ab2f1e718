package blob.range;

import blob.style.ColorValueBase;
import blob.util.ValueFormat;

/**
 * Linear scale from min to max (max may lie below min), shown with a unit and a fixed number of
 * decimals. The step is given in value units.
 */
public class ParamRange extends ColorValueBase {
    protected final float min;
    protected final float max;
    protected final String unit;
    public int precision;
    public float defaultPosition;

    public ParamRange(float min, float max, float step) {
        this(min, max, step, "", decimalsOf(step), "", 0.0f);
    }

    public ParamRange(float min, float max, float step, String label) {
        this(min, max, step, "", decimalsOf(step), label, 0.0f);
    }

    public ParamRange(float min, float max, float step, String unit, String label, float defaultPosition) {
        this(min, max, step, unit, decimalsOf(step), label, defaultPosition);
    }

    public ParamRange(float min, float max, float step, String unit, int precision, String label,
            float defaultPosition) {
        super(max == min ? 0.0f : Math.abs(step / (max - min)));
        this.min = min;
        this.max = max;
        this.unit = unit;
        this.precision = precision;
        this.label = label;
        this.defaultPosition = defaultPosition;
        this.defaultValue = defaultPosition;
    }

    private static int decimalsOf(float step) {
        if (step <= 0.0f || step >= 1.0f) {
            return 0;
        }
        return (int) Math.ceil(-Math.log10(step) - 1.0E-6);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    @Override
    public float getDefault() {
        return defaultValue;
    }

    @Override
    public float normalize(float value) {
        if (max == min) {
            return 0.0f;
        }
        return (value - min) / (max - min);
    }

    @Override
    public float denormalize(float normalized) {
        return min + normalized * (max - min);
    }

    /**
     * The value at a normalized position of the range.
     */
    public float valueAt(float position) {
        return denormalize(position);
    }

    /**
     * The normalized position of a value in the range.
     */
    public float positionOf(float value) {
        return normalize(value);
    }

    /**
     * Normalized position to the value shown.
     */
    public float toValue(float normalized) {
        return toDisplay(normalized);
    }

    public String formatWithUnit(float normalized) {
        return formatWithoutUnit(normalized) + unit;
    }

    public String formatWithoutUnit(float normalized) {
        return ValueFormat.formatFixed(toValue(normalized), precision, false);
    }

    @Override
    public String format(float normalized) {
        return formatWithUnit(normalized);
    }

    @Override
    public String formatShort(float normalized) {
        return formatWithoutUnit(normalized);
    }

    /**
     * The label of the scale; the same as {@link #getName()}.
     */
    public String label() {
        return getName();
    }

    /**
     * A value to its normalized position; subclasses may shape the mapping.
     */
    public float toNormalized(float value) {
        return valueToNormalized(value);
    }

    /**
     * A normalized position to its value; subclasses may shape the mapping.
     */
    public float fromNormalized(float normalized) {
        return normalizedToValue(normalized);
    }

    /**
     * The plain linear mapping of a value to its position, whatever a subclass does in
     * {@link #toNormalized(float)}.
     */
    public final float valueToNormalized(float value) {
        return normalize(value);
    }

    public final float normalizedToValue(float normalized) {
        return denormalize(normalized);
    }
}
