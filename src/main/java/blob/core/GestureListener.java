package blob.core;

import blob.clrouting.LongClickListener;

/**
 * Receives the presses of a widget, at screen points, and the long presses that a press handler
 * detects on it.
 */
public interface GestureListener extends LongClickListener {

    /**
     * A press; true takes the pointer.
     */
    boolean onPress(float x, float y, int pointer);

    void onDrag(float x, float y);

    void onRelease(float x, float y, int pointer);
}
