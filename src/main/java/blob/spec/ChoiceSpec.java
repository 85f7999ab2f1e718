package blob.spec;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;

/**
 * A choice between options that starts at the option of the default index.
 */
public class ChoiceSpec extends ChoiceType {
    public final int defaultIndex;

    public ChoiceSpec(String name, ChoiceOption[] options, int defaultIndex) {
        super(name, options);
        this.defaultIndex = defaultIndex;
        this.defaultValue = options.length > 1 ? (float) defaultIndex / (options.length - 1) : 0.0f;
    }
}
