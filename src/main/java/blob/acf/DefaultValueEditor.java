package blob.acf;

import blob.stage.ScreenManager;

/**
 * The value editor of the fine editor popup, drawn as a plain styled knob.
 */
public class DefaultValueEditor extends ValueEditor {

    public DefaultValueEditor(ScreenManager context) {
        super(context);
    }
}
