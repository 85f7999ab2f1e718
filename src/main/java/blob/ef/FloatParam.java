package blob.ef;

import blob.bf.ValueItem;
import blob.range.ParamRange;

/**
 * Linear float scale given by its bounds, step, unit and decimals; the name and the default
 * position are optional.
 */
public class FloatParam extends ParamRange {

    public FloatParam(float min, float max, float step, String unit, int precision) {
        this(min, max, step, unit, precision, "", 0.0f);
    }

    public FloatParam(float min, float max, float step, String unit, int precision, String label) {
        this(min, max, step, unit, precision, label, 0.0f);
    }

    public FloatParam(float min, float max, float step, String unit, int precision, String label,
            float defaultPosition) {
        super(min, max, step, unit, precision, label, defaultPosition);
    }

    /**
     * The points marked on the scale; a plain scale marks none.
     */
    public ValueItem[] valueItems() {
        return new ValueItem[0];
    }
}
