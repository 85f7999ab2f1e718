package blob.choice;

/**
 * One option of a choice: its label, the value the model stores and the code the console uses.
 */
public class ChoiceOption {
    public final String label;
    public final int value;
    public final int code;

    public ChoiceOption(String label, int value, int code) {
        this.label = label;
        this.value = value;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
