package blob.clrouting;

/**
 * Receives the long presses of a control that is worked by touch, and its drags and selections;
 * a listener that takes no drags or selections ignores them.
 */
public interface InputListener extends LongClickListener {

    /**
     * A drag that moves the control's value by the delta.
     */
    default void scrollBy(float delta) {
    }

    /**
     * A selection of the target, such as a double tap, with the action it asks for.
     */
    default void onSelect(int action, Object target) {
    }
}
