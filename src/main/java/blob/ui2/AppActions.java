package blob.ui2;

import blob.app.LauncherScreen;
import blob.effects.LayerScreen;
import blob.setup2.LayerSettings;
import blob.mix.MixService;
import blob.stage.ScreenManager;
import blob.screen.Screen;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.io.IOException;

public final class AppActions {
    /**
     * Disconnects only after a successful autosave; a failed save leaves the connection open.
     */
    public static void confirmDisconnect(ScreenManager screen, MixService service) {
        new MessageDialog(screen).setMessage("Do you want to disconnect / close the app?").setPositiveButton("Yes", x -> {
            try {
                AppActions.autosave(screen, service);
            } catch (IOException e) {
                return;
            }
            service.watcher.disconnect();
        }).setCancelButton("No", null).setTitle("Disconnect?").show();
    }

    /**
     * The same as {@link #confirmDisconnect(ScreenManager, MixService)}, for the service of the
     * given screen.
     */
    public static void confirmDisconnect(ScreenManager screen, Screen s) {
        confirmDisconnect(screen, (MixService) s.service);
    }

    /**
     * Shows a persistent error popup and then rethrows, so callers can stop what they were doing;
     * they do not need to report the error again.
     */
    public static void autosave(ScreenManager screen, MixService service) throws IOException {
        try {
            service.autoSave();
        } catch (IOException e) {
            PopupBase errorPopup = MessageDialog.showError(screen, "Autosave", e.getMessage());
            errorPopup.persistent = true;
            errorPopup.show();
            throw e;
        }
    }

    /**
     * Saves the settings, project and link group whether or not autosave is on; a failure is shown
     * as autosave shows it and rethrown.
     */
    public static void saveSettings(ScreenManager screen, MixService service) throws IOException {
        try {
            service.releaseResources();
        } catch (IOException e) {
            PopupBase errorPopup = MessageDialog.showError(screen, "Save settings", e.getMessage());
            errorPopup.persistent = true;
            errorPopup.show();
            throw e;
        }
    }

    public static void showRestrictedError(ScreenManager context) {
        MessageDialog.showError(context, "Error", "Not available in restricted access mode").show();
    }

    public static void showScreenNow(ScreenManager context, Screen s) {
        // Flags 2 for this show, so the screen takes the place of the current one on the back
        // stack (as ScreenManager.reloadCurrent does); its own flags come back once it is shown.
        final int flags = s.flags;
        s.flags = 2;
        context.show(s, shown -> shown.flags = flags);
    }

    public static void showLayerMenu(ScreenManager context, int idx) {
        // The Open in window / Edit choice is offered only where windows are supported; otherwise
        // the layer settings open directly.
        if (context.engine.windows.isSupported()) {
            new ChoicePopup(context, "Layer", new String[] { "Open in window", "Edit" }, j -> {
                if (j == 0) {
                    // A screen of its own for each layer's window, as the windows are keyed.
                    LayerScreen s = new LayerScreen((LauncherScreen) context.engine);
                    s.layerIndex = idx;
                    // The window is keyed per layer index, e.g. "layer-3".
                    String key = "layer-" + idx;
                    context.engine.windows.open(key, s, b -> {
                    });
                } else {
                    openLayerSettings(context, idx);
                }
            }).show();
        } else {
            openLayerSettings(context, idx);
        }
    }

    private static void openLayerSettings(ScreenManager context, int idx) {
        // Screen 20 is expected to be a LayerSettings instance.
        LayerSettings s = (LayerSettings) context.getScreen(20);
        s.layerId = idx;
        context.showNow(s);
    }
}
