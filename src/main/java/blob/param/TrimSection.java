package blob.param;

import blob.dsp.Control;
import blob.model2.ValueModel;

/**
 * The trim of a channel: its level and on switch, and the controls that depend on it.
 */
public class TrimSection {
    public ValueModel<Float> level;
    public ValueModel<Boolean> enabled;
    public Control[] controls = new Control[0];

    /**
     * Takes a trim level that the console reports; without a level model it is dropped.
     */
    public void accept(float value) {
        if (level != null) {
            level.update(value, this);
        }
    }
}
