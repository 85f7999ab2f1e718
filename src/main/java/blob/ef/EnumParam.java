package blob.ef;

import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * Scale over a table of values: the positions 0 to 1 fall in equal stops, one a table entry, and
 * each shows its entry with the unit.
 */
public class EnumParam extends ColorValue {
    private final String label;
    private final String unit;
    private final float[] values;

    public EnumParam(String label, String unit, float[] values) {
        super(values.length > 1 ? 1.0f / (values.length - 1) : 0.0f);
        this.label = label;
        this.unit = unit;
        this.values = values;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    /**
     * The table entry at the stop nearest to the position.
     */
    public float toValue(float normalized) {
        int index = Math.round(clamp(normalized) * (values.length - 1));
        return values[index];
    }

    @Override
    public float toDisplay(float normalized) {
        return toValue(normalized);
    }

    /**
     * The text of the entry at the position, with the unit.
     */
    public String valueText(float normalized) {
        return formatShort(normalized) + unit;
    }

    @Override
    public String format(float normalized) {
        return valueText(normalized);
    }

    @Override
    public String formatShort(float normalized) {
        float value = toValue(normalized);
        return ValueFormat.formatFixed(value, value == Math.rint(value) ? 0 : 1, false);
    }

    /**
     * The text shown for the position; the same as {@link #valueText(float)}.
     */
    public String displayText(float normalized) {
        return valueText(normalized);
    }

    /**
     * The text of the entry at the position with the given unit in place of the scale's own.
     */
    public String formatWithUnit(float normalized, String unit) {
        return formatShort(normalized) + unit;
    }
}
