package blob.module;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * The delay of a strip, a node whose enabled binding is the switch that turns it on.
 */
public class DelayBase extends ControlBase {
    private ValueModel<Float> delay;

    public ValueModel<Float> getDelay() {
        return delay;
    }

    public void setDelay(ValueModel<Float> delay) {
        this.delay = delay;
    }
}
