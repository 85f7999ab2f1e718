package blob.launcher;

import blob.app.App;
import blob.app.AppController;
import blob.app.LauncherScreen;
import blob.display.ScreenPanel;
import blob.handler.Handler;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.storage.StorageException;

import com.badlogic.gdx.Gdx;

import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app that hosts the screens: it holds the service, attaches itself to its licence context,
 * makes the panel and keeps each screen handler once it has been made for its id.
 */
public abstract class ScreenBase<C extends LicenseContext, S extends MixService> extends App<C, MixService> {
    /**
     * Shortest time between two frames in nanoseconds; 1 leaves the frame rate unlimited.
     */
    public static long frameNanos;

    public static int frameMode;

    public S app;

    public ScreenPanel panel;

    private final Map<Integer, Handler<?, ?, ?>> screens = new HashMap<>();

    private long lastFrame;

    protected ScreenBase(AppController platform, C licenseContext) {
        super(platform, licenseContext);
        licenseContext.window = (LauncherScreen) this;
    }

    @Override
    public final MixService getService() {
        return app;
    }

    /**
     * The service is initialized before the context, because the context registers with it.
     */
    @Override
    public void create() {
        super.create();
        try {
            app.initialize();
        } catch (StorageException e) {
            throw new UncheckedIOException(e);
        }
        panel = context.createPanel();
        context.initialize();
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
     * Runs the task on the render thread before the next frame.
     */
    public final void post(Runnable task) {
        Gdx.app.postRunnable(task);
    }

    @Override
    public void resize(int width, int height) {
        if (view != null)
            view.resize(width, height);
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
        app.dispose();
        super.dispose();
    }
}
