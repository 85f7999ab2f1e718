package blob.context;

import blob.app.App;
import blob.app.LauncherScreen;
import blob.mix.MixService;
import blob.stage.ScreenManager;

/**
 * Finds, from a screen manager, the app it shows, the app's launcher screen and the app's mix
 * service.
 */
public final class Context {
    public final App<?, ?> app;

    public final LauncherScreen launcher;

    public final MixService mixService;

    /**
     * The app again, under the name the views read its model parts by.
     */
    public final App<?, ?> model;

    public Context(ScreenManager screens) {
        app = screens.engine;
        model = app;
        launcher = (LauncherScreen) screens.engine;
        mixService = (MixService) screens.engine.getService();
    }
}
