package blob.dialog;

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
     * Ends the program; the launcher's exit asks first whether to exit.
     */
    public static void confirmExit(ScreenManager owner, MixService app) {
        Gdx.app.exit();
    }
}
