package blob.bound;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

/**
 * A parameter whose incoming values pass through a mapper, that can be gated by a boolean model
 * and that can be reset to a default.
 */
public class MappedParameter extends Parameter implements ChangeListener<Boolean> {

    /**
     * Maps an incoming value to the value the parameter holds.
     */
    public interface Mapper {
        float map(float value);
    }

    public Mapper mapper;
    private float defaultValue = value;
    private float offValue;
    private boolean enabled = true;

    /**
     * While the input is false the parameter holds offValue and ignores setValue.
     */
    public void setInput(ValueModel<Boolean> input, float offValue) {
        this.offValue = offValue;
        input.addListener(this);
        dataChanged(input.getValue(), input);
    }

    public void setDefault(float value) {
        this.defaultValue = value;
        if (this.enabled) {
            this.value = value;
        }
    }

    @Override
    public void setValue(float f) {
        if (!this.enabled) {
            return;
        }
        super.setValue(this.mapper != null ? this.mapper.map(f) : f);
    }

    @Override
    public void dataChanged(Boolean on, Object source) {
        this.enabled = on == null || on;
        this.value = this.enabled ? this.defaultValue : this.offValue;
    }
}
