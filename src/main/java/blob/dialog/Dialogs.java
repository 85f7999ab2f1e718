package blob.dialog;

import blob.mix.MixService;
import blob.stage.ScreenManager;

/**
 * Dialogs that screens open on their own behalf.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Closes the owner's window, as its back stack does at its bottom: the main window's close ends
     * the program, which the launcher's exit asks first; a window of its own just closes.
     */
    public static void confirmExit(ScreenManager owner, MixService app) {
        owner.game.closeWindow();
    }
}
