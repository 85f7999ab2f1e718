package blob.channelbase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import blob.callback.ParamUtils;
import blob.model2.ValueModel;

/**
 * A channel of an effect: its label and type, its parameters, the values behind its second to
 * sixth knobs, and further values registered by key. Resetting puts every value back to its
 * default.
 */
public class BaseChannel
{
    public final String label;
    public int type;
    private final List<ValueModel<?>> parameters = new ArrayList<>();
    private final Map<String, ValueModel<?>> properties = new LinkedHashMap<>();
    private ValueModel<?> secondKnob;
    private ValueModel<?> thirdKnob;
    private ValueModel<?> fourthKnob;
    private ValueModel<?> fifthKnob;
    private ValueModel<?> sixthKnob;

    public BaseChannel(final String label) {
        this.label = label;
    }

    public void addParameter(final ValueModel<?> parameter) {
        this.parameters.add(parameter);
    }

    public List<ValueModel<?>> getParameters() {
        return this.parameters;
    }

    public void registerProperty(final String key, final ValueModel<?> property) {
        this.properties.put(key, property);
    }

    public ValueModel<?> getProperty(final String key) {
        return this.properties.get(key);
    }

    public void setSecondKnob(final ValueModel<?> knob) {
        this.secondKnob = knob;
    }

    public void setThirdKnob(final ValueModel<?> knob) {
        this.thirdKnob = knob;
    }

    public void setFourthKnob(final ValueModel<?> knob) {
        this.fourthKnob = knob;
    }

    public void setFifthKnob(final ValueModel<?> knob) {
        this.fifthKnob = knob;
    }

    public void setSixthKnob(final ValueModel<?> knob) {
        this.sixthKnob = knob;
    }

    /**
     * Puts the parameters and the knob values back to their defaults.
     */
    public void resetDefaults(final Object source) {
        for (final ValueModel<?> parameter : this.parameters) {
            this.resetProperty(parameter, source);
        }
        this.resetProperty(this.secondKnob, source);
        this.resetProperty(this.thirdKnob, source);
        this.resetProperty(this.fourthKnob, source);
        this.resetProperty(this.fifthKnob, source);
        this.resetProperty(this.sixthKnob, source);
    }

    /**
     * Puts one value back to its default; a missing value is left alone.
     */
    public void resetProperty(final ValueModel<?> property, final Object source) {
        ParamUtils.reset(property, source);
    }
}
