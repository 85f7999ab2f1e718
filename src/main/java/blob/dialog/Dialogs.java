package blob.dialog;

import blob.exitdialog.ExitConfirmation;
import blob.mix.MixService;
import blob.stage.ScreenManager;
import com.badlogic.gdx.Gdx;

/**
 * Dialogs that screens open on their own behalf.
 */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Asks whether to exit, and ends the program when the answer is yes.
     */
    public static void confirmExit(ScreenManager owner, MixService app) {
        ExitConfirmation.confirmExit(owner, app, result -> {
            if (result == 1) {
                Gdx.app.exit();
            }
        });
    }
}
