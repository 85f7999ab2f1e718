package blob.picker;

import blob.stage.ScreenManager;

/**
 * Picks an output: a group of the outputs, then one output of it.
 */
public class OutputPicker extends SourcePicker {

    public OutputPicker(ScreenManager context, String title) {
        super(context, title, false);
    }
}
