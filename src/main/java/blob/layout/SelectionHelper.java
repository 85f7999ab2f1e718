/*
 * Chooses which screen opens for layout editing. If the app has a layout manager and it finds a
 * layout in slot 2, screen 30 is opened as a LayoutScreen for that layout, and the current screen
 * is refreshed when it returns a result; otherwise screen 6 is shown at once.
 */
package blob.layout;

import blob.app.App;
import blob.editor.LayoutScreen;
import blob.editor2.Layout;
import blob.stage.ScreenManager;

/**
 * Helper class to manage layout page invocation.
 */
public final class SelectionHelper {
    /**
     * @param app App.
     * @param screenManager Screen manager.
     */
    public static void applyLayout(final App app, final ScreenManager screenManager) {
        // Both fallbacks, no layout manager or an empty slot 2, end in the same immediate show of
        // screen 6.
        if (app.layoutManager == null) {
            screenManager.showNow(screenManager.getScreen(6));
            return;
        }
        final Layout layout = app.layoutManager.findBySlot(2);

        if (null != layout) {
            final LayoutScreen screen = (LayoutScreen) screenManager.getScreen(30);
            // The screen instance comes from the manager, so the layout id is set on it before it
            // is shown.
            screen.layoutId = layout.layoutId;
            screenManager.show(screen, result -> screenManager.refreshScreen());
            return;
        }
        screenManager.showNow(screenManager.getScreen(6));
    }
}
