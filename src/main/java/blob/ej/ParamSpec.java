package blob.ej;

import blob.range.ParamRange;
import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * A range shown with its own number of decimals; everything else is the range's.
 */
public class ParamSpec extends ColorValue {
    public final ParamRange range;
    public final int precision;

    public ParamSpec(ParamRange range, int precision) {
        super(range.step);
        this.range = range;
        this.precision = precision;
    }

    @Override
    public String getName() {
        return range.getName();
    }

    @Override
    public String getUnit() {
        return range.getUnit();
    }

    @Override
    public float getDefault() {
        return range.getDefault();
    }

    @Override
    public float normalize(float value) {
        return range.normalize(value);
    }

    @Override
    public float denormalize(float normalized) {
        return range.denormalize(normalized);
    }

    @Override
    public float toDisplay(float normalized) {
        return range.toDisplay(normalized);
    }

    @Override
    public float fromDisplay(float display) {
        return range.fromDisplay(display);
    }

    @Override
    public String formatShort(float normalized) {
        return ValueFormat.formatFixed(toDisplay(normalized), precision, false);
    }
}
