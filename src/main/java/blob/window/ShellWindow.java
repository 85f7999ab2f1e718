/*
 * A window whose readiness follows whether the application status is active, and which registers
 * itself as the scene's handler whenever a scene is set.
 */
package blob.window;

import blob.app.LauncherScreen;
import blob.window2.Window;

/**
 * Window whose readiness follows the application state.
 */
public final class ShellWindow extends BaseWindow {

    public ShellWindow(LauncherScreen application, WindowContext container) {
        super(application, container);
    }

    @Override
    public final void setScene(Window scene) {
        super.setScene(scene);
        scene.handler = this;
    }

    @Override
    public final boolean isReady() {
        return application.getStatus().isActive();
    }
}
