package blob.choice;

import blob.options.Option;

/**
 * One option of a choice: its label, its place value and its code, which a settings choice stores.
 */
public class ChoiceOption extends Option<String> {
    public final String label;
    public final int value;
    public final int code;
    /**
     * The kind of the option; 0 for a plain option.
     */
    public int kind;

    public ChoiceOption(String label, int value, int code) {
        super(label, value);
        this.label = label;
        this.value = value;
        this.code = code;
    }

    /**
     * One option per label, whose value and code are its position.
     */
    public static ChoiceOption[] fromLabels(String[] labels) {
        ChoiceOption[] options = new ChoiceOption[labels.length];
        for (int i = 0; i < labels.length; i++) {
            options[i] = new ChoiceOption(labels[i], i, i);
        }
        return options;
    }

    /**
     * The option's label: its value, which a subclass may name otherwise.
     */
    @Override
    public String getLabel() {
        return getValue();
    }

    /**
     * The option's name as a button shows it; the same as its label.
     */
    @Override
    public String getName() {
        return getLabel();
    }

    /**
     * The state of a choice with this option picked.
     */
    public ChoiceState createState() {
        return new ChoiceState(this);
    }

    @Override
    public String toString() {
        return label;
    }
}
