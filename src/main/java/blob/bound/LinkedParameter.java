/*
 * A parameter that ignores setValue while a Boolean model reports false. setup registers it on
 * that model and reads the starting state. Each change of the model copies the new flag and resets
 * value to the pending number given to setup.
 */
package blob.bound;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class LinkedParameter extends Parameter implements ChangeListener {
    private float pendingValue;
    private boolean enabled;

    public LinkedParameter() {
        this.pendingValue = 0.0f;
    }

    public final void setup(ValueModel<Boolean> model, float f) {
        this.pendingValue = f;
        model.addListener(this);
        this.enabled = model.getValue();
    }

    @Override
    public final void setValue(float f) {
        if (!this.enabled) {
            return;
        }
        super.setValue(f);
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        Boolean bl1 = (Boolean) newValue;
        LinkedParameter param = this;
        param.enabled = bl1;
        param.value = param.pendingValue;
    }
}
