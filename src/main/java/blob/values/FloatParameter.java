package blob.values;

import blob.param.ParamFactory;
import blob.range.ParamRange;
import blob.style.ColorValue;

/**
 * A number held here only, edited within its range.
 */
public class FloatParameter extends ParamFactory<Float> {
    private final ParamRange range;

    public FloatParameter(float value, ParamRange range) {
        super(value);
        this.range = range;
    }

    @Override
    public ColorValue getStyle() {
        return range;
    }
}
