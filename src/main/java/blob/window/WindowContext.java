package blob.window;

import blob.app.LauncherScreen;
import blob.aqp.MixerView;
import blob.handler.Handler;
import blob.stage.ScreenManager;

/**
 * The screens of one window, and the handler told when the user closes that window.
 */
public class WindowContext extends ScreenManager {

    public Handler<?, ?, ?> closeHandler;

    public WindowContext(MixerView game, LauncherScreen engine) {
        super(game, engine);
    }
}
