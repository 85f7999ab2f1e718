package blob.module;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The delay of a strip, and the switches that turn it on.
 */
public class DelayBase {
    private ValueModel<Float> delay;
    private final List<ValueModel<Boolean>> bindings = new ArrayList<>();

    public ValueModel<Float> getDelay() {
        return delay;
    }

    public void setDelay(ValueModel<Float> delay) {
        this.delay = delay;
    }

    public void addBinding(ValueModel<Boolean> binding) {
        bindings.add(binding);
    }
}
