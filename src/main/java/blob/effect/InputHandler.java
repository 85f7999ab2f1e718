package blob.effect;

/**
 * Handles the input of a widget; it is switched off while the widget is disabled.
 */
public interface InputHandler {
    void setEnabled(boolean enabled);
}
