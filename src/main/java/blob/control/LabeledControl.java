package blob.control;

import blob.binding.DerivedBinding;
import blob.model2.ValueModel;

/**
 * A value shown under a label of its own instead of the label of the value it passes through.
 */
public class LabeledControl<T> extends DerivedBinding<T, T> {
    private final String label;

    public LabeledControl(ValueModel<T> source, String label) {
        super(source);
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
