package blob.app;

import blob.analytics.Analytics;
import blob.chstrip.ChStripController;
import blob.config.ApplicationContext;
import blob.async.TaskQueue;
import blob.connection.ConsoleModel;
import blob.connection.SyncBuffers;
import blob.connection3.ConnectionManager;
import blob.defer.EventBridge;
import blob.globals.Globals;
import blob.aqp.MixerView;
import blob.aqe.AppCore;
import blob.binding4.BindingPair;
import blob.descriptors.SettingDescriptor;
import blob.edit.EditContext;
import blob.data.ObservableValue;
import blob.gangs.ChannelGang;
import blob.gangs.GangSettings;
import blob.gangs.LinkGroup;
import blob.launcher.SecureStore;
import blob.editor2.LayoutManager;
import blob.handler.Handler;
import blob.mix2.ChannelManager;
import blob.mix.Lifecycle;
import blob.mixer20.ChannelController;
import blob.prefs.Preferences;
import blob.presets.SettingsStore;
import blob.settings5.ProjectSettings;
import blob.settings7.GlobalSettings;
import blob.strip8.DefaultStripLayout;
import blob.model.LayerStore;
import blob.rfmodel.RfModel;
import blob.service.ServiceProvider;
import blob.session.Session;
import blob.storage.StorageManager;
import blob.ui2.TrialTimeoutHandler;
import blob.window.MainWindow;
import blob.window.WindowManager;
import blob.windows.AppWindow;

import com.badlogic.gdx.ApplicationListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app that runs in the desktop window. Its platform is the launcher, which it tells when it
 * starts, pauses, resumes and stops.
 */
public abstract class App<C extends Context<S>, S extends Lifecycle> implements ApplicationListener, ServiceProvider<S> {
    protected final AppController platform;

    protected final C context;

    public final Analytics analytics = Analytics.getInstance();

    public MixerView view;

    public LauncherScreen launcher;

    public LayoutManager layoutManager;

    /**
     * The layout manager again, under the name the mixer screen reads it by: the store of the
     * layouts.
     */
    public LayoutManager layoutStore;

    public EditContext editContext;

    public LayerStore layerStore;

    public Object layerModel;

    public Object layerController;

    /**
     * The channel selected for editing.
     */
    public final blob.model2.ValueModel<blob.channel.Channel> selection = blob.param.ParamFactory.create((blob.channel.Channel) null);

    public ChannelManager channelManager;

    public ChannelController<?> controller;

    public ChannelController<?> channel;

    public ChannelController<?> channels;

    public ChannelController<?> channelController;

    /**
     * The session's channels, whose strips the layout pages show; the same as channelController.
     */
    public ChannelController<?> layout;

    /**
     * The app with its licence context.
     */
    public final AppCore core = new AppCore(this);

    public TrialTimeoutHandler trialTimeout;

    public RfModel rfModel;

    public ChStripController defaultStrip;

    /**
     * The app's storage, the service's own once the service is initialized.
     */
    public StorageManager storage;

    /**
     * The app's storage again, under the name the preset pages read it by.
     */
    public StorageManager files;

    /**
     * The app's storage again, where the send presets are kept.
     */
    public StorageManager presetStore;

    public final SyncBuffers sync = new SyncBuffers();

    /**
     * The service's event bus, on which the app's pages tell what they changed.
     */
    public EventBridge dispatcher;

    /**
     * The service's queue, on which work that touches the console's state runs in turn.
     */
    public TaskQueue worker;

    /**
     * Runs the app's own background work, one task after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The consoles found on the network.
     */
    public final ConsoleModel consoleModel = new ConsoleModel();

    /**
     * The options the app was launched with.
     */
    public final blob.settings.LaunchOptions launchOptions = new blob.settings.LaunchOptions();

    /**
     * Finds the items that hold actions, for the action editor.
     */
    public final blob.store.ActionFinder finder = new blob.store.ActionFinder(this);

    /**
     * The service's connection to the console.
     */
    public ConnectionManager network;

    /**
     * Told when the user has left the app idle for the idle timeout; none is allowed.
     */
    public IdleCallback idleCallback;

    /**
     * The desktop's own settings, the service's once the app is created.
     */
    public Preferences preferences;

    /**
     * The service's global settings, with the user's mixer settings.
     */
    public GlobalSettings config;

    /**
     * The open window and the view it shows; null until the main window is made.
     */
    public AppWindow window;

    /**
     * The app's further windows; made with the launcher.
     */
    public WindowManager windows;

    /**
     * The app's state for the theme: the launcher, which applies the theme the user's settings name.
     */
    public LauncherScreen mixerState;

    /**
     * The meter configuration of the session's mixer, as the metering settings page last read it.
     */
    public final Meters meters = new Meters();

    /**
     * The mixer's parts the channel strip presets are made from.
     */
    public final MixerParts mixer = new MixerParts(this);

    private final WindowLayout windowLayout = new WindowLayout();

    /**
     * The quick gang of the session's links; set by the service when it makes the session's links.
     */
    public QuickGangState quickGang;

    /**
     * The named user settings of the running session; null without a session.
     */
    public SettingsStore presets;

    /**
     * The user settings of the running session, with the name of those last loaded; null without a
     * session.
     */
    public Session session;

    /**
     * The settings file of the running session, the same as editContext; null without a session.
     */
    public EditContext settings;

    /**
     * What the running session's console offers the views; null without a session.
     */
    public blob.config.DeviceConfig device;

    /**
     * The effect presets of the running session's console; null without a session or where the
     * console keeps none.
     */
    public blob.presets4.FxPresetManager fxPresets;

    /**
     * What the rack pages copied last, by key, kept across screens.
     */
    public final Map<String, Object> clipboardStore = new HashMap<>();

    /**
     * Where the app keeps its secrets.
     */
    public final SecureStore secureStore = new SecureStore();

    /**
     * The connection to the console, the same as network; set with it.
     */
    public ConnectionManager connection;

    /**
     * The quick gang: strips linked for one quick adjustment. Its channels are linked while the
     * links' quick gang is on, when the other links are let go.
     */
    public static final class QuickGangState {
        public final ChannelGang gang;

        public final ObservableValue<Boolean> enabled;

        public QuickGangState(LinkGroup links) {
            GangSettings settings = new GangSettings();
            settings.initDefaults();
            this.gang = new ChannelGang(-1, links.processor, settings);
            this.enabled = links.quickGang;
            this.enabled.addListener((on, source) -> {
                if (on) {
                    gang.link();
                } else {
                    gang.release();
                }
            });
        }
    }

    /**
     * The parts of the mixer that pages read: the layouts new channel strip presets start from, and
     * the drives it plays from and records to (none until a console reports its drives).
     */
    public static final class MixerParts {
        public final StripLayouts stripLayouts = new StripLayouts();
        public blob.drive.Drive[] drives = new blob.drive.Drive[0];
        /**
         * The parts the console offers its pages, such as its preset stores, found by their class:
         * those the session's controller keeps; none until a session starts.
         */
        public final blob.sync.Lock features;
        /**
         * The console's channels, in the order the pages number them.
         */
        public blob.channel.Channel[] channels = new blob.channel.Channel[0];
        private final Connection connection;

        MixerParts(App<?, ?> app) {
            connection = (name, payload) -> app.controller.getRenderContext().dispatch(name, payload);
            features = new SessionFeatures(app);
        }

        /**
         * The connection the pages send the console's commands on: the message handlers of the
         * session's controller.
         */
        public Connection getConnection() {
            return connection;
        }
    }

    /**
     * The objects the app's current controller keeps for its session.
     */
    private static final class SessionFeatures implements blob.sync.Lock {
        private final App<?, ?> app;

        SessionFeatures(App<?, ?> app) {
            this.app = app;
        }

        @Override
        public void register(Object item) {
            app.controller.lock.register(item);
        }

        @Override
        public <T> T get(Class<T> type) {
            return app.controller == null ? null : app.controller.lock.get(type);
        }

        @Override
        public <T> T get(Class<?> type, Class<T> view) {
            return app.controller == null ? null : app.controller.lock.get(type, view);
        }
    }

    /**
     * Sends a command to the console under the name of its message.
     */
    public interface Connection {
        void send(String name, Object payload);
    }

    /**
     * Makes the channel strip layout a new strip preset starts from: the program's default strip.
     */
    public static final class StripLayouts {
        public DefaultStripLayout createDefault() {
            return new DefaultStripLayout();
        }
    }

    /**
     * The desktop window's options, under the name the general settings page reads them by.
     */
    public final class WindowLayout {
        public final WindowOptions windowOptions = new WindowOptions();
    }

    /**
     * The on/off options of the desktop window: whether closing the window asks first (the global
     * settings' close confirmation), and whether the mixer shows its compact layout (the desktop's
     * own settings).
     */
    public final class WindowOptions {
        public SettingDescriptor[] getAll() {
            return new SettingDescriptor[]{
                    option("closeConfirm", "Confirm exit", "Asks before the app's window is closed",
                            new BindingPair<>(() -> ((ProjectSettings) config).closeConfirm, value -> ((ProjectSettings) config).closeConfirm = value)),
                    option("compactMode", "Compact mixer", "Shows the mixer's compact layout where the console has layers",
                            new BindingPair<>(() -> preferences.compactMode, value -> preferences.compactMode = value))};
        }

        private SettingDescriptor option(String key, String label, String description, BindingPair<Boolean> property) {
            SettingDescriptor option = new SettingDescriptor();
            option.key = key;
            option.label = label;
            option.description = description;
            option.property = property;
            return option;
        }
    }

    /**
     * The app's copy of a mixer's meter configuration: its tap points, as config.
     */
    public static final class Meters {
        public ApplicationContext config;
    }

    /**
     * What the app does when the user has left it idle.
     */
    public interface IdleCallback {
        void onIdle();
    }

    protected App(AppController platform, C context) {
        this.platform = platform;
        this.context = context;
    }

    public final AppController getPlatform() {
        return platform;
    }

    public final C getContext() {
        return context;
    }

    /**
     * The open window and the view it shows.
     */
    public final AppWindow getFrame() {
        return window;
    }

    /**
     * The main desktop window.
     */
    public final MainWindow getWindow() {
        return Globals.instance;
    }

    /**
     * The desktop window's options.
     */
    public final WindowLayout getLayout() {
        return windowLayout;
    }

    public abstract S getService();

    /**
     * The signed-in account of the mix service.
     */
    public final blob.account.AccountSettings getAccount() {
        return ((blob.mix.MixService) getService()).settings;
    }

    /**
     * The app's state: its global settings.
     */
    public final GlobalSettings getState() {
        return config;
    }

    /**
     * The screen with the given id.
     */
    public abstract <T extends Handler<?, ?, ?>> T getScreen(int id);

    /**
     * Gives the state to the screen the main window shows now, which takes its values over.
     */
    public void applyState(ApplicationContext state) {
        Handler<?, ?, ?> current = view == null ? null : view.getScreenManager().getCurrent();
        if (current != null) {
            current.restoreState(state);
        }
    }

    @Override
    public void create() {
        platform.onStart();
    }

    @Override
    public void pause() {
        platform.onPause();
    }

    @Override
    public void resume() {
        platform.onResume();
    }

    @Override
    public void dispose() {
        executor.shutdown();
        platform.onStop();
    }
}
