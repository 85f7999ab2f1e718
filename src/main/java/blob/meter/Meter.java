package blob.meter;

import blob.list.RoutePicker;
import blob.stage.ScreenManager;

/**
 * Picker of an output's source or channel, whose options are labels given by name.
 */
public class Meter extends RoutePicker {
    public Meter(ScreenManager context) {
        super(context);
    }

    /**
     * Offers the labels in their order, so that option i is label i.
     */
    public void setLabels(String[] labels) {
        setOptions(labels);
    }
}
