package blob.host;

import blob.app.LauncherScreen;
import blob.remote.TaskListener;

/**
 * The launcher screen as the host of the background update check.
 */
public final class LauncherUpdateHost implements TaskListener {
    public final LauncherScreen launcher;

    public LauncherUpdateHost(LauncherScreen launcher) {
        this.launcher = launcher;
    }
}
