package blob.choice;

import blob.style.ColorValue;

/**
 * Scale of a choice parameter: the model stores an option's value, the options take equal steps of
 * the normalized range, and the text is the option's label.
 */
public class ChoiceType extends ColorValue {
    private final String name;
    private ChoiceOption[] options;
    public float defaultValue;

    public ChoiceType(String name, ChoiceOption... options) {
        super(options.length > 1 ? 1.0f / (options.length - 1) : 1.0f);
        this.name = name;
        this.options = options;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public float getDefault() {
        return defaultValue;
    }

    @Override
    public ChoiceOption[] getOptions() {
        return options;
    }

    /**
     * Replaces the options; the steps of the scale follow the new count.
     */
    public void setOptions(ChoiceOption[] options) {
        this.options = options;
    }

    private float optionStep() {
        return options.length > 1 ? 1.0f / (options.length - 1) : 1.0f;
    }

    @Override
    public float snap(float normalized) {
        return Math.round(normalized / optionStep()) * optionStep();
    }

    @Override
    public float toIndex(float normalized) {
        return Math.round(normalized / optionStep());
    }

    @Override
    public float fromIndex(float index) {
        return index * optionStep();
    }

    /**
     * Position of the option that stores the value, or -1 where no option does.
     */
    public int positionOf(int value) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].value == value) {
                return i;
            }
        }
        return -1;
    }

    private int clampIndex(float normalized) {
        int index = Math.round(normalized / optionStep());
        return Math.max(0, Math.min(options.length - 1, index));
    }

    @Override
    public float normalize(float value) {
        int index = positionOf((int) value);
        return index < 0 ? 0.0f : fromIndex(index);
    }

    @Override
    public float denormalize(float normalized) {
        if (options.length == 0) {
            return 0.0f;
        }
        return options[clampIndex(normalized)].value;
    }

    @Override
    public float toDisplay(float normalized) {
        return clampIndex(normalized);
    }

    @Override
    public float fromDisplay(float display) {
        return fromIndex(display);
    }

    @Override
    public String formatShort(float normalized) {
        if (options.length == 0) {
            return "";
        }
        return options[clampIndex(normalized)].label;
    }
}
