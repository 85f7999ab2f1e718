package blob.base;

/**
 * Told when its widget is pressed.
 */
public interface PressListener {
    void onPress();
}
