package blob.linking;

import blob.choice.ChoiceType;
import blob.control.ControlFactory;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * One control of a shared parameter set, held locally under its name, and the views that an effect
 * makes of it: scaled floats, switches and choices.
 */
public class LinkToggle extends ControlFactory {

    public LinkToggle() {
        super(null, null, Float.valueOf(0.0f));
    }

    public ValueModel<Float> createFloat(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue) {
        return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue);
    }

    public ValueModel<Float> createFloat(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue, int flags) {
        return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue, flags);
    }

    public ValueModel<Float> range(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue) {
        return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue);
    }

    public ValueModel<Float> range(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue, int flags) {
        return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue, flags);
    }

    /**
     * The value on the given scale.
     */
    public ValueModel<Float> createFrom(ColorValue scale) {
        return floatBinding(scale);
    }

    public ValueModel<Float> curve(ColorValue scale) {
        return floatBinding(scale);
    }

    public ValueModel<Boolean> createToggle(String label) {
        return onOffSwitch(label);
    }

    public ValueModel<Boolean> label(String label) {
        return onOffSwitch(label);
    }

    public ValueModel<Integer> choice(ChoiceType type) {
        return integerBinding(type);
    }

    public ValueModel<Integer> createChoice(ChoiceType type) {
        return integerBinding(type);
    }

    /**
     * A switch that is off at the first number and on at any other; turning it on writes the second.
     */
    public ValueModel<Boolean> createStepped(ColorValue style, int off, int on) {
        return equalityBinding(style, off, on);
    }
}
