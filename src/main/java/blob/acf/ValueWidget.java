package blob.acf;

import blob.model2.ValueModel;

/**
 * A control that shows and edits one float value.
 */
public interface ValueWidget {
    void setEnabled(boolean enabled);

    void setValue(ValueModel<Float> value);
}
