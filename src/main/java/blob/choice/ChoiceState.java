package blob.choice;

/**
 * The state of a chosen option as it is kept: the option's label and the value the model stores.
 */
public class ChoiceState {
    public String label;
    public int value;

    public ChoiceState(ChoiceOption source) {
        this.label = source.label;
        this.value = source.value;
    }
}
