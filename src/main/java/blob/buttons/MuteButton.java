package blob.buttons;

import blob.button.Button;
import blob.stage.ScreenManager;

/**
 * A button drawn in the mute style.
 */
public class MuteButton extends Button {
    /**
     * False makes the button momentary: on while pressed, off when released.
     */
    public boolean latching = true;
    /**
     * False keeps a click from flipping the bound model: the click only tells the target, and the
     * button shows the model as a lamp does.
     */
    public boolean toggleOnClick = true;

    public MuteButton(ScreenManager context) {
        this(context, "");
    }

    public MuteButton(ScreenManager context, String text) {
        super(context, text, "mute");
    }

    public boolean isBound() {
        return model != null;
    }

    @Override
    public void onClick(int index) {
        if (toggleOnClick) {
            super.onClick(index);
        } else if (target != null) {
            target.onClick(index);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        boolean taken = super.touchDown(x, y, pointer);
        if (taken && !latching && model != null) model.update(true, this);
        return taken;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (latching) {
            super.touchUp(x, y, pointer);
            return;
        }
        if (model != null) model.update(false, this);
        if (target != null) target.onClick(index);
    }
}
