package blob.notify;

import blob.stage.ScreenManager;

/**
 * Shows a short message to the user; a duration of 1 asks for the longer display.
 */
public interface Toaster {
    void show(ScreenManager context, String text, int duration);
}
