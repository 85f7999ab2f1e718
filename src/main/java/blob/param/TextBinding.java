package blob.param;

import blob.model2.ValueModel;

/**
 * An editable text value together with the label it is shown under.
 */
public class TextBinding<T> {
    public final ValueModel<T> model;
    public final String label;

    public TextBinding(ValueModel<T> model, String label) {
        this.model = model;
        this.label = label;
    }
}
