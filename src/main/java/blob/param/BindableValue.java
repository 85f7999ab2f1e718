package blob.param;

import blob.control.ForwardingProperty;
import blob.model2.ValueModel;

/**
 * A model shown under a label of its own; everything else goes to the wrapped model.
 */
public class BindableValue<T> extends ForwardingProperty<T> {
    private final String label;
    /**
     * The wrapped model.
     */
    public final ValueModel<T> model;

    public BindableValue(ValueModel<T> delegate, String label) {
        super(delegate);
        this.label = label;
        this.model = delegate;
    }

    public T get() {
        return getValue();
    }

    /**
     * The label given here; the wrapped model's label where none was given.
     */
    @Override
    public String getDisplayLabel() {
        if (label == null || label.isEmpty()) {
            return delegate.getDisplayLabel();
        }
        return label;
    }
}
