package blob.display;

import blob.app.LauncherScreen;
import blob.globals.Globals;
import blob.windowing.WindowSystem;

/**
 * The panel of the app's main window: set up once the native window exists, it brings that window
 * to the front when asked.
 */
public final class ScreenPanel {
    public final LauncherScreen app;

    private long handle;

    public ScreenPanel(LauncherScreen app) {
        this.app = app;
    }

    public final void setup() {
        handle = Globals.instance.viewport.position;
    }

    /**
     * Focuses the main window on the render thread, since native window calls need that thread.
     */
    public final void flush() {
        final long window = handle;
        app.post(() -> WindowSystem.focus(window));
    }
}
