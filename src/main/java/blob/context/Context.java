package blob.context;

import blob.app.App;
import blob.mixer20.ChannelController;
import blob.app.LauncherScreen;
import blob.color.ColorPacking;
import blob.editor.MixerEditor;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.param.ParamFactory;
import blob.settings7.RtaModel;
import blob.settings7.RtaSettings;
import blob.stage.ScreenManager;
import blob.store.ActionStore;
import blob.widget.Widget;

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

    /**
     * The look the screens are drawn in; the same theme under the names the screens read it by.
     */
    public final Theme theme = new Theme();
    public final Theme style = theme;
    public final Theme palette = theme;
    public final Theme effect = theme;

    /**
     * The running session of the mix service, under the path the analyzer views read it by.
     */
    public final Game game;

    /**
     * What the editors opened from a view read: the console's controller as their source.
     */
    public final Settings settings;

    /**
     * The screen manager the context was found from.
     */
    public final ScreenManager services;

    /**
     * Where a finished step, such as a login, goes on to.
     */
    public final Navigation navigation = new Navigation(MIXER_SCREEN);

    /**
     * The id of the screen a finished connection shows: the mixer.
     */
    public static final int MIXER_SCREEN = 4;

    public Context(ScreenManager screens) {
        app = screens.engine;
        model = app;
        launcher = (LauncherScreen) screens.engine;
        mixService = (MixService) screens.engine.getService();
        project = new Project((LicenseContext) app.getContext(), mixService);
        game = new Game(mixService);
        settings = new Settings(mixService.player);
        services = screens;
    }

    /**
     * The settings of the editors: the controller of the console they edit.
     */
    public static final class Settings {
        public final ChannelController<?> source;

        Settings(ChannelController<?> source) {
            this.source = source;
        }
    }

    /**
     * The mix service's session.
     */
    public static final class Game {
        public final Session session;

        Game(MixService service) {
            session = new Session(service);
        }
    }

    /**
     * The session's signal pipeline.
     */
    public static final class Session {
        public final Pipeline pipeline;

        Session(MixService service) {
            pipeline = new Pipeline(service);
        }
    }

    /**
     * Makes the models the session's signal views are drawn from.
     */
    public static final class Pipeline {
        private final MixService service;

        Pipeline(MixService service) {
            this.service = service;
        }

        /**
         * The analyzer's display settings, from the user's saved analyzer settings.
         */
        public RtaModel createRtaModel() {
            RtaSettings rta = service.device.userAppSettings.getRtaState();
            return new RtaModel(rta.style, rta.channelMode, ParamFactory.create(rta.dbOffset));
        }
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

    /**
     * The screen to go on to, by id; it is made when it is first shown.
     */
    public static final class Navigation {
        public final int target;

        Navigation(int target) {
            this.target = target;
        }
    }

    /**
     * The colours of the app's styles that panels are drawn in.
     */
    public static final class Theme {
        /**
         * The colour panels are filled with: the "background-color" of the "panel" style.
         */
        public final StyleColor panelBackground = new StyleColor("panel", "background-color");
        public final StyleColor background = panelBackground;
        public final StyleColor panel = panelBackground;
        public final StyleColor target = panelBackground;
        /**
         * The colour warnings are shown in: the "color" of the "warning" style.
         */
        public final StyleColor warningColor = new StyleColor("warning", "color");
    }

    /**
     * One colour of a style, read from the app's styles each time it is asked for, so a theme
     * change is seen; as a packed colour, 0 (transparent) where the styles give none.
     */
    public static final class StyleColor {
        private final String selector;
        private final String property;

        StyleColor(String selector, String property) {
            this.selector = selector;
            this.property = property;
        }

        public float resolve() {
            String color = Widget.scratch.styles.find(selector).get(property);
            return color == null ? 0f : ColorPacking.parsePackedFloat(color);
        }

        public float create() {
            return resolve();
        }

        public float background() {
            return resolve();
        }

        public float getLayout() {
            return resolve();
        }
    }
}
