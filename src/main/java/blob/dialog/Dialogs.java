package blob.dialog;

import blob.mix.MixService;
import blob.stage.ScreenManager;
import blob.window.ProjectWindow;

/**
 * Dialogs that screens open on their own behalf.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Closes the owner's window, as its back stack does at its bottom: the main window's close ends
     * the program, which the launcher's exit asks first; a window of its own just closes, its screen
     * closed first, as its close then tells no close handler.
     */
    public static void confirmExit(ScreenManager owner, MixService app) {
        if (owner.game instanceof ProjectWindow && owner.current != null) owner.current.tick();
        owner.game.closeWindow();
    }
}
