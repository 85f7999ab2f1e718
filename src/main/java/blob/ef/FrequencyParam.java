package blob.ef;

import blob.style.ColorValueBase;
import blob.util.ValueFormat;

/**
 * Logarithmic scale from min to max, as frequencies need; the range is divided into the given
 * number of steps.
 */
public class FrequencyParam extends ColorValueBase {
    protected final float min;
    protected final float max;
    protected final String unit;
    public int precision;
    protected final float defaultPosition;

    public FrequencyParam(float min, float max, float steps, String unit, int precision) {
        this(min, max, steps, unit, precision, "", 0.0f);
    }

    public FrequencyParam(float min, float max, float steps, String unit, int precision, String label) {
        this(min, max, steps, unit, precision, label, 0.0f);
    }

    public FrequencyParam(float min, float max, float steps, String unit, int precision, String label,
            float defaultPosition) {
        super(steps > 0.0f ? 1.0f / steps : 0.0f);
        this.min = min;
        this.max = max;
        this.unit = unit;
        this.precision = precision;
        this.label = label;
        this.defaultPosition = defaultPosition;
        this.defaultValue = defaultPosition;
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
        if (value <= 0.0f || max == min) {
            return 0.0f;
        }
        return (float) (Math.log(value / min) / Math.log(max / min));
    }

    @Override
    public float denormalize(float normalized) {
        return (float) (min * Math.pow(max / min, normalized));
    }

    @Override
    public String formatShort(float normalized) {
        return ValueFormat.formatFixed(toDisplay(normalized), precision, false);
    }

    /**
     * The frequency at the position.
     */
    public float toValue(float position) {
        return denormalize(position);
    }

    /**
     * The text of the frequency at the position, with the unit.
     */
    public String displayText(float position) {
        return formatShort(position) + unit;
    }
}
