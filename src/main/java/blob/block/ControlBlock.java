package blob.block;

import blob.model2.ValueModel;

/**
 * A basic control of a bus element: a switch and a value.
 */
public class ControlBlock {
    private ValueModel<Boolean> switchModel;
    private ValueModel<Float> value;

    public void setSwitch(ValueModel<Boolean> switchModel) {
        this.switchModel = switchModel;
    }

    public ValueModel<Float> getValue() {
        return value;
    }

    public void setValue(ValueModel<Float> value) {
        this.value = value;
    }
}
