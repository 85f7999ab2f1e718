package blob.aqe;

import blob.app.App;
import blob.app.Context;

import com.badlogic.gdx.ApplicationListener;

/**
 * The running app together with the licence context it was launched with.
 */
public final class AppCore
{
    private final App<?, ?> app;

    public AppCore(App<?, ?> app)
    {
        this.app = app;
    }

    public ApplicationListener getApp()
    {
        return app;
    }

    public Context<?> getLicense()
    {
        return app.getContext();
    }
}
