package blob.view;

/**
 * Told when a control is switched on or off.
 */
public interface StateListener {
    void onStateChanged(boolean enabled);
}
