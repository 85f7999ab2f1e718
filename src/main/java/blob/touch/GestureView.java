package blob.touch;

import blob.press.PressHandler;
import blob.timer.IdleTimer;
import blob.timeout.ScheduledTimer;
import blob.clrouting.Attachable;
import blob.clrouting.LongClickListener;
import blob.widget.Widget;

/**
 * Press handler bound to a target widget. It holds the following attributes:
 * <ul>
 * <li>{@link #clickListener clickListener}: receives the clicks and long clicks;</li>
 * <li>{@link #gestureTimer gestureTimer}: the press timer;</li>
 * <li>{@link #target target}: a press that moves outside of this widget is no longer pressed.</li>
 * </ul>
 */
public class GestureView extends PressHandler {

    /**
     * A press whose point leaves this widget's area is dropped by hitTest.
     */
    public final Widget target;
    /**
     * Configurable state option that changes the type of event fired by this view when clicked:
     * 1 fires onLongClick, any other value the default click.
     */
    int pressState = 0;
    /**
     * Press timer created with 660 and a byte 0.
     */
    protected final ScheduledTimer gestureTimer
            = new IdleTimer(660, (byte) 0);

    public GestureView(Widget target, Attachable paramMap, LongClickListener changeListener) {
        super(paramMap, changeListener);
        this.target = target;
    }

    @Override
    public final void press() {
        // A plain press always resets the state, so a long-click state never carries over.
        this.pressState = 0;
        super.press();
    }

    /**
     * Sets the state before pressing so fireClick sees the requested state.
     */
    public final void setPressState(int pressOption) {
        this.pressState = pressOption;
        super.press();
    }

    public boolean hitTest(float x, float y) {
        if (!this.target.containsPoint(x, y)) {
            // Clears the press so leaving the target cannot end in a click.
            this.pressed = false;
            return false;
        } else return true;
    }

    @Override
    public final void fireClick() {
        // State 1 reports a long click with code 0 instead of the default click; with no listener
        // nothing fires.
        if (this.pressState == 1) {
            if (this.clickListener != null) {
                this.clickListener.onLongClick(0);
            }
        } else {
            super.fireClick();
        }
    }

}
