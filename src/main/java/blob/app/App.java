package blob.app;

import blob.analytics.Analytics;
import blob.globals.Globals;
import blob.aqp.MixerView;
import blob.handler.Handler;
import blob.mix.Lifecycle;
import blob.service.ServiceProvider;
import blob.window.MainWindow;

import com.badlogic.gdx.ApplicationListener;

/**
 * The app that runs in the desktop window. Its platform is the launcher, which it tells when it
 * starts, pauses, resumes and stops.
 */
public abstract class App<C extends Context<S>, S extends Lifecycle> implements ApplicationListener, ServiceProvider<S> {
    protected final AppController platform;

    protected final C context;

    public final Analytics analytics = Analytics.getInstance();

    public MixerView view;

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
     * The main desktop window.
     */
    public final MainWindow getWindow() {
        return Globals.instance;
    }

    public abstract S getService();

    /**
     * The screen with the given id.
     */
    public abstract <T extends Handler<?, ?, ?>> T getScreen(int id);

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
        platform.onStop();
    }
}
