package blob.button;

import blob.stage.ScreenManager;

/**
 * The on/off switch of a preamp's phantom power.
 */
public class PhantomPowerButton extends Button {
    public PhantomPowerButton(ScreenManager context) {
        super(context, "48V", "toggle");
    }
}
