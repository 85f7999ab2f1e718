package blob.context;

import blob.app.App;
import blob.app.LauncherScreen;
import blob.editor.MixerEditor;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.stage.ScreenManager;
import blob.store.ActionStore;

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

    /**
     * The actions copied for pasting, and the editor that makes actions, of the mix service.
     */
    public final Project project;

    public Context(ScreenManager screens) {
        app = screens.engine;
        model = app;
        launcher = (LauncherScreen) screens.engine;
        mixService = (MixService) screens.engine.getService();
        project = new Project((LicenseContext) app.getContext(), mixService);
    }

    /**
     * The session's store of copied actions, and its action editor.
     */
    public static final class Project {
        public final ActionStore store;
        private final LicenseContext license;
        private final MixService service;

        Project(LicenseContext license, MixService service) {
            this.license = license;
            this.service = service;
            this.store = service.copiedActions;
        }

        /**
         * The editor that makes the actions of the connected console's host.
         */
        public MixerEditor getMixer() {
            return license.host.createEditor(service);
        }
    }
}
