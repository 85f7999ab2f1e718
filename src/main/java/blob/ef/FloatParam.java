package blob.ef;

import blob.range.ParamRange;

/**
 * Linear float scale given by its bounds, step, unit and decimals; the name and the default
 * position are optional.
 */
public class FloatParam extends ParamRange {

    public FloatParam(float min, float max, float step, String unit, int decimals) {
        this(min, max, step, unit, decimals, "", 0.0f);
    }

    public FloatParam(float min, float max, float step, String unit, int decimals, String name) {
        this(min, max, step, unit, decimals, name, 0.0f);
    }

    public FloatParam(float min, float max, float step, String unit, int decimals, String name,
            float defaultPosition) {
        super(min, max, step, unit, decimals, name, defaultPosition);
    }
}
