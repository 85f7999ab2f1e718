package blob.control;

/**
 * Observer of a control node: told of its value and of its binding.
 */
public interface BindingTarget {
    void onValue(Object sender, int index, boolean changed);

    void onReset();

    void setBinding(boolean enabled);
}
