/*
 * Supplies the desktop side of the AppBridge: a fresh ToastManager on each call, a TextInputDialog
 * filled from the given strings, and a native yes/no box through TinyFileDialogs that routes the
 * answer to one of two Attachables. The panel, listener and file-loading hooks do nothing here, so
 * subclasses override them to add behaviour.
 */
package blob.bundleimport;

import blob.app.AppBridge;
import blob.ui3.ExportPopup;
import blob.filedialog.FileDialogs;
import blob.textinput.TextInputDialog;
import blob.stage.ScreenManager;
import blob.ui2.ToastManager;
import blob.clrouting.Attachable;

import java.io.File;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Default desktop implementation of the app bridge.
 */
public class DefaultFileDialogs implements AppBridge {

    @Override
    public final ToastManager getNavigator() {
        // Nothing is cached, so each caller gets its own ToastManager.
        return new ToastManager();
    }

    @Override
    public final TextInputDialog createDialog(ScreenManager outerScene, String title, String message, String inputPlaceholder,
                                              String initialText) {
        TextInputDialog dialog;
        (dialog = new TextInputDialog(outerScene)).setTitle(title);
        // The message argument becomes the input's text, while initialText is passed to
        // showMessage.
        dialog.input.setText(message);

        dialog.setPlaceholder(inputPlaceholder);
        dialog.showMessage(initialText);
        return dialog;
    }

    /**
     * Displays a native yes-or-no dialog.
     */
    @Override
    public final void setColors(String title, String message, Attachable mainAction, Attachable onBackButton,
                                Attachable callback) {
        // The message is passed through sanitizeFileName before display. Yes runs mainAction and
        // anything else runs onBackButton, each with id 0; callback runs afterwards in both cases.
        if (TinyFileDialogs.tinyfd_messageBox(title,
                FileDialogs.sanitizeFileName(message),
                "yesno", "error", true))
            mainAction.onClick(0);
        else
            onBackButton.onClick(0);
        callback.onClick(0);
    }

    @Override
    public void addPanel(ScreenManager owner) {
    }

    @Override
    public void addListener(ExportPopup.TempFileCleaner handler) {
    }

    @Override
    public void loadFile(File src) {
    }
}
