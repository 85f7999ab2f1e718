/*
 * A persistent, disabled popup that downloads and applies an update on the resource loader's
 * executor while showing progress. The Updater reports back through downloadProgressChanged, which
 * fills the label with sizes and the bar with a 0-to-1 fraction. Failures hide the popup, and I/O
 * or API errors also open an error dialog.
 */
package blob.exitdialog;

import blob.api.ApiException;
import blob.platform.PlatformSupport;
import blob.ui3.MessageDialog;
import blob.ui3.TextPopup;
import blob.http.ProgressListener;
import blob.util.ValueFormat;
import blob.executors.BackgroundExecutors;
import blob.stage.ScreenManager;

import java.io.IOException;

import org.dranevik.mixingstation.gdx.desktop.update.Updater;

public final class UpdateDialog extends TextPopup implements ProgressListener {

    public UpdateDialog(ScreenManager outerScene) {
        super(outerScene);

        persistent = true;

        updater = BackgroundExecutors.ResourceLoader.getUpdater();
        setTitle("Downloading...");
        setEnabled(false);
    }

    private final Updater updater;

    /** Downloads an update */
    public final void downloadUpdate(final String uri) {
        BackgroundExecutors.ResourceLoader.getExecutor().submit(() -> {
            try {
                updater.performUpdate(this, uri);
            } catch (IOException | ApiException e) {
                hide();

                MessageDialog.showError(context, "Update failed", e.getMessage()).show();
            } catch (InterruptedException ignored) {
                hide(); // Just close the download widget
            }
        });
    }

    @Override
    public void downloadProgressChanged(long max, long current, float percent) {
        // With current at 5,000,000 and max at 20,000,000 bytes, the label shows both formatted
        // sizes; when max is zero or less, the label is left unchanged. A percent of 25 becomes a
        // progress of 0.25.
        if (max > 0) // Total size is known
            label.setText(ValueFormat.formatFileSize(current) + " / " + ValueFormat.formatFileSize(max));

        //noinspection MagicNumber
        setProgress(percent / 100f);
    }
}
