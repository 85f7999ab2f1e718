package blob.choice;

import blob.model2.ValueModel;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

/**
 * A choice among names shown as the index of the chosen name, on a scale given directly or asked
 * of a source when the control is made.
 */
public class ChoiceControl extends ChoiceBinding {

    public ChoiceControl(ValueModel<String> source, String[] choices, ColorValue style) {
        super(source, choices, style);
    }

    public ChoiceControl(ValueModel<String> source, String[] choices, ChoiceSource styleSource) {
        super(source, choices, styleSource.getConverter());
    }
}
