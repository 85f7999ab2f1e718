package blob.clrouting;

/**
 * Receives the long presses of a control that is worked by touch.
 */
public interface InputListener extends LongClickListener {
}
