package blob.buttons;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * A button drawn in the mute style.
 */
public class MuteButton extends Button {
    public MuteButton(ScreenManager context) {
        this(context, "");
    }

    public MuteButton(ScreenManager context, String text) {
        super(context, text, "mute");
    }
}
