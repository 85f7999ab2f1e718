/*
 * Tracks whether shift or a control/SYM key is down and passes every other key press to a handler
 * together with those two flags. Modifier presses are consumed here and never reach the handler,
 * and key releases only update the flags.
 */
package blob.ui2;

public final class KeyModifierTracker {
    private final KeyDownHandler handler;

    private boolean altHeld;
    private boolean shiftHeld;

    public KeyModifierTracker(KeyDownHandler handler) {
        this.handler = handler;
    }

    public final boolean handleKeyDown(int keyCode) {
        // 59/60: shift keys; 129/130: control keys; 63: SYM
        if (keyCode == 59 || keyCode == 60) {
            shiftHeld = true;
            return true;
        } else if (keyCode == 129 || keyCode == 130 || keyCode == 63) {
            altHeld = true;
            return true;
        } else {
            // Example: pressing shift (59) and then a letter key calls the handler with shiftHeld
            // true and altHeld false.
            return handler.keyDown(keyCode, shiftHeld, altHeld);
        }
    }

    public final void handleKeyUp(int keyCode) {
        if (keyCode == 129 || keyCode == 130 || keyCode == 63) {
            altHeld = false;
        }
        if (keyCode == 59 || keyCode == 60) {
            shiftHeld = false;
        }
    }

    public interface KeyDownHandler {
        boolean keyDown(int keycode, boolean shiftHeld, boolean altHeld);
    }
}
