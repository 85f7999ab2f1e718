package blob.app;

import blob.aqp.MixerView;
import blob.mix.Lifecycle;

import org.dranevik.mixingstation.gdx.desktop.DesktopLauncherBase;

/**
 * What the launcher hands to an app: it is made before the app and attached to the launcher that
 * runs it.
 */
public abstract class Context<S extends Lifecycle> {
    protected DesktopLauncherBase<?, ?, ?> launcher;

    public void attach(DesktopLauncherBase<?, ?, ?> launcher) {
        this.launcher = launcher;
    }

    /**
     * The window of the view has changed, as when it was resized: the view is laid out again.
     */
    public void update(MixerView view) {
        view.invalidate();
    }

    /**
     * Whether the app may close now; asks the user where the settings want a close confirmed.
     */
    public abstract boolean confirmExit();
}
