package blob.launcher;

import blob.editor2.LayoutManager;
import blob.app.App;
import blob.app.AppBase;
import blob.app.AppController;
import blob.app.LauncherScreen;
import blob.catalog.ThemeCatalog;
import blob.display.ScreenPanel;
import blob.fontcache.FontLibrary;
import blob.fontcache.TextRenderer;
import blob.handler.Handler;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.platform.AppScreen;
import blob.platform.Platform;
import blob.stage.ScreenManager;
import blob.themes.ThemeFile;
import blob.util.Pair;
import blob.window.ShellWindow;
import blob.window.WindowContext;
import blob.window2.Window;
import blob.windows.AppWindow;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app that hosts the screens: it holds the service, attaches itself to its licence context,
 * makes the panel and keeps each screen handler once it has been made for its id.
 */
public abstract class ScreenBase<C extends LicenseContext, S extends MixService> extends AppBase<C, MixService> implements AppScreen {
    /**
     * Shortest time between two frames in nanoseconds; 1 leaves the frame rate unlimited.
     */
    public static long frameNanos;

    public static int frameMode;

    /**
     * The screen a window starts with, and goes back to when its back stack is empty.
     */
    public static final int HOME_SCREEN = 1;

    public S app;

    public ScreenPanel panel;

    private final Map<Integer, Handler<?, ?, ?>> screens = new HashMap<>();

    private long lastFrame;

    private Window mainWindow;

    private final Status status = new Status();

    /**
     * Whether the app runs in the foreground: it is not between a pause and the next resume.
     */
    public static final class Status {
        private volatile boolean active = true;

        public boolean isActive() {
            return active;
        }
    }

    protected ScreenBase(AppController platform, C licenseContext) {
        super(platform, licenseContext);
        licenseContext.window = (LauncherScreen) this;
    }

    @Override
    public final MixService getService() {
        return app;
    }

    /**
     * The service is initialized before the context, because the context registers with it, and
     * the program's own theme, then the one its settings name (if it can be applied), is applied
     * before any widget is made. The main window's view is
     * made before the launcher starts, whose integrity check reports on it; the view takes the
     * launcher's dialogs once started, and the context then shows its first screen in it.
     */
    @Override
    public void create() {
        Platform.display = Gdx.graphics;
        Platform.app = this;
        try {
            app.initialize();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            ThemeFile base = ThemeCatalog.getDefaults().get(0);
            mixerState.applyStyles(new ThemeCatalog(app.storageProvider.getStorage()).loadStyles(base), base, false);
            mixerState.applyTheme();
        } catch (IOException ignored) {
        }
        storage = files = presetStore = app.storageProvider;
        preferences = app.prefs;
        layoutManager = layoutStore = new LayoutManager(this, app.device.userAppSettings.getChannelStripState());
        defaultStrip = new blob.chstrip.ChStripController(app.device.userAppSettings.getChannelStripState(), layoutManager.host);
        panel = context.createPanel();
        createWindow();
        super.create();
        view.appBridge = getPlatform().getMenu();
        context.initialize();
    }

    /**
     * Builds the view of the main window on the backend's window: the UI scale is set first, so
     * the font of the global settings is made at that scale.
     */
    private void createWindow() {
        LauncherScreen launcher = (LauncherScreen) this;
        ShellWindow window = new ShellWindow(launcher, null);
        window.setScreens(new WindowContext(window, launcher));
        mainWindow = new Window(getWindow().window, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        window.setScene(mainWindow);
        context.update(window);
        window.setRenderer(new TextRenderer(FontLibrary.findFont(app.device.font)));
        window.popBack();
        view = window;
        context.services = window.getScreenManager();
        this.window = new AppWindow(getWindow(), window);
        Gdx.input.setInputProcessor(window.getStage());
    }

    /**
     * The screen of the given id, made the first time it is asked for: by the desktop's panel
     * factory, else by the screen services of the console's processors.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T extends Handler<?, ?, ?>> T getScreen(int id) {
        Handler<?, ?, ?> screen = screens.get(id);
        if (screen == null) {
            screen = context.createSettings().createPanel((LauncherScreen) this, id);
            if (screen == null && context.processors != null) {
                screen = context.processors.settings.createHandler(id);
            }
            if (screen != null) {
                screens.put(id, screen);
            }
        }
        return (T) screen;
    }

    /**
     * The screen that has the user: the launcher itself, as no other window of this app shows
     * screens.
     */
    public final AppScreen getScreen() {
        return this;
    }

    /**
     * Runs the task on the render thread before the next frame.
     */
    public final void post(Runnable task) {
        Gdx.app.postRunnable(task);
    }

    public final Status getStatus() {
        return status;
    }

    @Override
    public void pause() {
        status.active = false;
        super.pause();
    }

    @Override
    public void resume() {
        status.active = true;
        super.resume();
    }

    @Override
    public void resize(int width, int height) {
        if (view != null)
            view.resize(width, height);
        if (mainWindow != null)
            mainWindow.resize(width, height);
    }

    @Override
    public void render() {
        if (frameNanos > 1L) {
            long wait = lastFrame + frameNanos - System.nanoTime();
            if (wait > 0L) {
                try {
                    Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        lastFrame = System.nanoTime();
        if (view != null)
            view.render();
    }

    @Override
    public void dispose() {
        if (view != null && view.getScreenManager().current != null)
            view.getScreenManager().current.tick();
        // The program ends with the main window: the layer windows close with it.
        for (Pair<String, ScreenManager> layer : ((LauncherScreen) this).windows.getLayers())
            layer.second.game.closeWindow();
        context.stopApi();
        app.dispose();
        super.dispose();
    }
}
