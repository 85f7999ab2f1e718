package blob.core;

import blob.clrouting.LongClickListener;

/**
 * Receives the long presses that a press handler detects on a widget.
 */
public interface GestureListener extends LongClickListener {
}
