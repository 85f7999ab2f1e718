package blob.dropdowns;

import blob.editors.Chooser;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * A chooser that takes its options and the model of the picked one together.
 */
public class Dropdown extends Chooser {

    public Dropdown(ScreenManager context, String title) {
        super(context, title);
    }

    public void setItems(Option<?>[] options, ValueModel<Integer> selected) {
        bind(selected, options);
    }
}
