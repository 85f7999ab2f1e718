package blob.window;

import blob.app.LauncherScreen;
import blob.connection.SyncEntry;
import blob.handler.Handler;
import blob.handler.StateStack;
import blob.stage.ScreenManager;
import blob.util.Functions;
import blob.util.Pair;
import blob.window2.Window;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's further windows, each showing one screen and kept by a key; a key that is open
 * already brings its window to the front.
 */
public final class WindowManager {

    private final LauncherScreen launcher;

    private final Map<String, ProjectWindow> windows = new HashMap<>();

    public WindowManager(LauncherScreen launcher) {
        this.launcher = launcher;
    }

    /**
     * Whether the backend can open more windows than the main one.
     */
    public boolean isSupported() {
        return Gdx.app instanceof Lwjgl3Application;
    }

    /**
     * Opens the screen in a window of its own, or focuses the window open under the key; the
     * listener is told of a window when it has been made.
     */
    public void open(String key, Handler<?, ?, ?> screen, WindowListener listener) {
        ProjectWindow open = windows.get(key);
        if (open != null) {
            open.flush();
            return;
        }
        Lwjgl3WindowConfiguration config = new Lwjgl3WindowConfiguration();
        config.setTitle(key);
        config.setWindowedMode(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        ((Lwjgl3Application) Gdx.app).newWindow(new ApplicationAdapter() {
            private ProjectWindow view;

            private Window window;

            @Override
            public void create() {
                view = new ProjectWindow(launcher, null, launcher.view);
                WindowContext screens = new WindowContext(view, launcher);
                // The window's close button closes its screen, as Escape does before it closes the window.
                screens.closeHandler = screen;
                view.setScreens(screens);
                window = new Window(((Lwjgl3Graphics) Gdx.graphics).getWindow(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                view.setScene(window);
                view.popBack();
                Gdx.input.setInputProcessor(view.getStage());
                windows.put(key, view);
                showScreen(key, screen, shown -> { });
                listener.windowCreated(view);
            }

            @Override
            public void resize(int width, int height) {
                view.resize(width, height);
                window.resize(width, height);
            }

            @Override
            public void render() {
                view.render();
            }

            @Override
            public void dispose() {
                windows.remove(key);
                view.dispose();
            }
        }, config);
    }

    /**
     * The open windows, each by its key with the screen manager that shows its screens.
     */
    public List<Pair<String, ScreenManager>> getLayers() {
        List<Pair<String, ScreenManager>> layers = new ArrayList<>();
        for (Map.Entry<String, ProjectWindow> entry : windows.entrySet()) {
            layers.add(new Pair<>(entry.getKey(), entry.getValue().getScreenManager()));
        }
        return layers;
    }

    /**
     * The screen manager of the window open under the key, or null when none is.
     */
    public ScreenManager getScreen(String key) {
        ProjectWindow open = windows.get(key);
        return open == null ? null : open.getScreenManager();
    }

    /**
     * Shows the screen in the window open under the key; the callback is told when it shows.
     */
    public void showScreen(String key, Handler<?, ?, ?> screen, Functions.MenuOwner<Handler<?, ?, ?>> callback) {
        windows.get(key).getScreenManager().showWithCallback(screen, callback);
    }

    /**
     * Drops the page each window was about to show, leaving it on its current screen.
     */
    public void reset() {
        for (ProjectWindow open : windows.values()) {
            open.getScreenManager().setPending(null);
        }
    }

    /**
     * Adds a copy of each window's back stack to the entries, by the window's key, so that it can
     * be given back to the window later.
     */
    public void restore(List<SyncEntry> entries) {
        for (Map.Entry<String, ProjectWindow> entry : windows.entrySet()) {
            StateStack stack = new StateStack(launcher);
            stack.copyFrom(entry.getValue().getScreenManager().getBackStack());
            entries.add(new SyncEntry(entry.getKey(), stack));
        }
    }
}
