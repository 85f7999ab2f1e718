package blob.choice;

import blob.button.Button;
import blob.lists.MapAdapter;
import blob.stage.ScreenManager;

/**
 * A list of option labels, one button each; a click reports the index of the option.
 */
public class OptionList extends MapAdapter<String, Button> {

    public OptionList(ScreenManager context) {
        super(context);
    }

    public final void setItems(String[] labels) {
        clear();
        for (String label : labels) {
            add(new Button(context, label));
        }
    }
}
