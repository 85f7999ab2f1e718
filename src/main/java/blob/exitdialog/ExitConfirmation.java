/*
 * Decides whether leaving the application needs confirmation, and reports the answer to a callback
 * as 1 to exit and 0 to stay. When closeConfirm is off in the device's ProjectSettings, the
 * callback fires at once with 1; otherwise a MessageDialog asks. Its text adds a warning about
 * unsaved data only while the connection is not idle and the current project is unsaved.
 */
package blob.exitdialog;

import blob.connection3.ConnectionState;
import blob.mix.MixService;
import blob.settings5.ProjectSettings;
import blob.ui3.MessageDialog;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;

/**
 * Asks for confirmation before exiting.
 */
public final class ExitConfirmation {

    public static void confirmExit(ScreenManager owner, MixService app, Attachable callback) {
        // No confirmation needed
        if (!((ProjectSettings) app.device).closeConfirm) {
            callback.onClick(1);
            return;
        }

        // Show dialog
        new MessageDialog(owner)
                .setMessage(buildExitMessage(app))
                .setPositiveButton("Yes", (button) -> callback.onClick(1))
                .setCancelButton("No", (button) -> callback.onClick(0))
                .setCloseListener((result) -> {
                    // Closing the dialog without a positive result counts as No.
                    if (!result)
                        callback.onClick(0);
                })
                .setTitle("Exit Mixing Station?")
                .show();
    }

    public static String buildExitMessage(MixService app) {
        String defaultMessage = "Are you sure you want to exit?";

        // Warn about unsaved data while connected
        if (app.watcher.status.state != ConnectionState.IDLE)
            if (!app.projects.current.isSaved())
                defaultMessage += "\nAny unsaved data will be lost!";

        return defaultMessage;
    }
}
