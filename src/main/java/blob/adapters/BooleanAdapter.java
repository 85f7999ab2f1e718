package blob.adapters;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * A switch over an integer value: true while the source holds the true value; setting the switch
 * writes the true or the false value to the source.
 */
public class BooleanAdapter extends ParamFactory<Boolean> {
    private final ValueModel<Integer> source;
    private final int trueValue;
    private final int falseValue;

    public BooleanAdapter(ValueModel<Integer> source, int trueValue, int falseValue) {
        super(Boolean.valueOf(isTrue(source.getValue(), trueValue)));
        this.source = source;
        this.trueValue = trueValue;
        this.falseValue = falseValue;
        source.addListener((value, from) -> BooleanAdapter.super.update(Boolean.valueOf(isTrue(value, trueValue)), from));
    }

    private static boolean isTrue(Integer value, int trueValue) {
        return value != null && value.intValue() == trueValue;
    }

    @Override
    public void update(Boolean newValue, Object from) {
        source.update(Integer.valueOf(Boolean.TRUE.equals(newValue) ? trueValue : falseValue), from);
    }
}
