package blob.list;

import blob.editors.Chooser;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * Chooser of a route's source or channel: the options are set first by name, and the bound
 * model's value is the position of the chosen one.
 */
public class RoutePicker extends Chooser {
    private String[] options = new String[0];

    public RoutePicker(ScreenManager context) {
        super(context);
    }

    /**
     * Sets the names offered; a bound model is shown again against them.
     */
    public void setOptions(String[] names) {
        options = names;
        if (model != null) bind(model, options);
    }

    @Override
    public void bind(ValueModel<Integer> model) {
        bind(model, options);
    }
}
