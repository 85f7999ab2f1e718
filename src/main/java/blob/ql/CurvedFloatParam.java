package blob.ql;

import blob.an.Interpolator;
import blob.eh.CurveFunction;
import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * Scale whose value at a position (0..1) a fitted curve gives; a value's position is found on the
 * curve.
 */
public class CurvedFloatParam extends ColorValue {
    private final CurveFunction curve;
    private final String unit;
    private final int precision;
    private final String label;

    public CurvedFloatParam(CurveFunction curve, String unit, int precision, String label) {
        super(0.0f);
        this.curve = curve;
        this.unit = unit;
        this.precision = precision;
        this.label = label;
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
     * The value at the position.
     */
    public float toValue(float position) {
        return curve.evaluate(position);
    }

    /**
     * The text of the value at the position, with the unit.
     */
    public String displayText(float position) {
        return ValueFormat.formatFixed(toValue(position), precision, false) + unit;
    }

    @Override
    public float toDisplay(float normalized) {
        return toValue(normalized);
    }

    @Override
    public float fromDisplay(float display) {
        return Interpolator.interpolate(display, this::toValue, 0.0f, 1.0f);
    }

    @Override
    public String format(float normalized) {
        return displayText(normalized);
    }

    @Override
    public String formatShort(float normalized) {
        return ValueFormat.formatFixed(toValue(normalized), precision, false);
    }
}
