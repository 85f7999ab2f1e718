/*
 * Adds MS Bundle import and export to the desktop bridge. addPanel opens a file picker filtered to
 * SettingsImporter.extension and imports the chosen file, and loadFile asks for a save target and
 * copies the given bundle there. addListener stores the handler as the lifecycle that loadFile
 * reports to: onOpen after a successful copy, onClose after an IOException, and nothing at all
 * when no handler was registered.
 */
package blob.bundleimport;

import blob.app.AppBridge;
import blob.ui3.ExportPopup;
import blob.ui3.SettingsImporter;
import blob.filedialog.FileDialogs;
import blob.af.FileUtils;
import blob.stage.ScreenManager;
import blob.context.Context;

import java.io.File;
import java.io.IOException;

public final class MsBundleImporter extends DefaultFileDialogs {

    @Override
    public void addPanel(ScreenManager owner) {
        FileDialogs dialogs;
        (dialogs = new FileDialogs()).setTitleAndFilters("MS Bundle", SettingsImporter.extension);
        dialogs.showOpenDialog((src) -> {
            // Import the selected bundle
            Context ctx = new Context(owner);
            SettingsImporter imp = new SettingsImporter(owner, ctx.mixService);
            imp.cancelled = true;
            imp.importFile(src, null);
        });
    }

    private AppBridge.Lifecycle lifecycle;

    @Override
    public void addListener(ExportPopup.TempFileCleaner handler) {
        // Only one handler is kept; a later call replaces the earlier one.
        lifecycle = handler;
    }

    @Override
    public void loadFile(File src) {
        FileDialogs dialogs;
        (dialogs = new FileDialogs()).setTitleAndFilters("MS Bundle", SettingsImporter.extension);
        dialogs.showSaveDialog((dst) -> {
            try {
                // Copy the bundle to the chosen file
                FileUtils.copyFile(src, dst);
                // The null check lets export run before any listener is registered.
                if (lifecycle != null)
                    lifecycle.onOpen();
            } catch (IOException e) {
                if (lifecycle != null) {
                    AppBridge.Lifecycle current = lifecycle;
                    e.getMessage();
                    current.onClose();
                }
            }
        });
    }
}
