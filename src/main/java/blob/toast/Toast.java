package blob.toast;

import blob.stage.ScreenManager;

/**
 * Shows a short message through the platform's toaster.
 */
public final class Toast {
    private Toast() {
    }

    /**
     * @param duration 1 for the longer display, 0 for the short one
     */
    public static void show(ScreenManager context, String text, int duration) {
        context.engine.getPlatform().getMenu().getNavigator().show(context, text, duration);
    }
}
