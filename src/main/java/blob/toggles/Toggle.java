package blob.toggles;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * A labelled on/off switch: bound to a boolean model it shows the model's state, and a click flips
 * it.
 */
public class Toggle extends Button {

    public Toggle(ScreenManager context, String text) {
        super(context, text, "toggle");
    }
}
