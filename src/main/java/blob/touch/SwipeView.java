package blob.touch;

import blob.knob.AbstractKnob;
import blob.clrouting.Attachable;
import blob.clrouting.Callback;
import blob.base.DragListener;
import blob.widget.Widget;

/**
 * <p>
 * Sits on top of GestureView: it works just like a GV but also dispatches drag events to a
 * {@link DragListener}.
 * </p>
 * <p>
 * The dispatched value is the vertical minus the horizontal finger movement, each divided by the
 * larger side of the target, multiplied by {@link #dragSpeed}. A drag event is dispatched only when
 * the magnitude of this value reaches {@link #threshold}.</p>
 *
 * @see blob.touch.GestureView
 */
public final class SwipeView extends GestureView {

    private final DragListener dragListener;
    private float lastY, lastX;
    /**
     * Larger target side at touch-down; drag deltas are divided by it.
     */
    private float scale;
    private final LongPressTimer longPress;

    /**
     * Scale factor applied to the drag delta. Defaults to 0.0f.
     */
    public float dragSpeed = 0.0f;

    /**
     * Minimum magnitude of the scaled drag delta for a drag event to be dispatched to the
     * {@link #dragListener dragListener}. Defaults to 0.01f.
     */
    public float threshold = 0.01f;

    public SwipeView(Widget target, Attachable paramMap, Callback<Object> callback, AbstractKnob knob, DragListener dragListener) {
        super(target, paramMap, knob);
        this.dragListener = dragListener;
        this.longPress = new LongPressTimer(callback);
    }

    @Override
    public final void cancel() {
        super.cancel();
        // Also clears the timer so a cancelled press cannot later confirm a long press.
        this.longPress.reset();
    }

    /**
     * Records the touch position and the larger side of the target, and starts a press with the
     * given state unless the touch follows the previous press within 500 ms.
     */
    public final boolean onTouchDown(float x, float y, int pressState) {
        this.lastY = y;
        this.lastX = x;
        // Zero-sized target makes scale zero and the deltas in hitTest infinite or NaN.
        this.scale = Math.max(target.boundsHeight, target.boundsWidth);
        // A touch within 500 ms of the previous one does not start a new press.
        if (!this.longPress.isDoubleTap()) {
            super.setPressState(pressState);
        }
        return true;
    }

    @Override
    public final boolean hitTest(float x, float y) {
        float longDelta;
        // Example: scale 200, finger up 20 and left 0, speed 1 gives (20/200 - 0) * 1 = 0.1, above
        // the 0.01 threshold.
        if (Math.abs(longDelta = ((this.lastY - y)/scale - (this.lastX - x)/scale) * this.dragSpeed)
                >= this.threshold) {
            // A drag cancels the pending press so it ends neither in a click nor a long press.
            super.cancel();
            this.longPress.reset();             //reset interaction state guard
            // Moving the reference point makes each drag event report only movement since the last
            // one.
            this.lastY = y;
            this.lastX = x;
            this.dragListener.onTap(longDelta);
        }
        // Unlike GestureView, never drops the press for leaving the target.
        return true;
    }

    @Override
    public final void release() {
        this.gestureTimer.stop();
        // Normal release only runs when the long-press timer does not report one.
        if (!this.longPress.confirmLongPress()) {
            super.release();
        }
    }

}
