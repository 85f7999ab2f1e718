package blob.press;

import blob.clrouting.Attachable;
import blob.clrouting.LongClickListener;

/**
 * Follows one press: a press that is released while still pressed ends in a click on the target;
 * a cancelled press ends in nothing.
 */
public class PressHandler {

    protected final Attachable clickTarget;
    protected final LongClickListener clickListener;
    protected boolean pressed = false;

    public PressHandler(Attachable clickTarget, LongClickListener clickListener) {
        this.clickTarget = clickTarget;
        this.clickListener = clickListener;
    }

    public void press() {
        this.pressed = true;
    }

    public void cancel() {
        this.pressed = false;
    }

    public void release() {
        if (this.pressed) {
            this.pressed = false;
            fireClick();
        }
    }

    public void fireClick() {
        if (this.clickTarget != null) {
            this.clickTarget.onClick(0);
        }
    }
}
