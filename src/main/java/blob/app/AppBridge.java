/*
 * Declares what a host provides to the app: a Toaster, text-input dialogs for a parent
 * ScreenManager, colour setup from app and device names plus three Attachable targets, panels,
 * temp-file cleanup listeners and file loading.
 */
package blob.app;

import blob.textinput.TextInputDialog;
import blob.notify.Toaster;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;
import blob.ui3.ExportPopup;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface AppBridge {
    Toaster getNavigator();

    TextInputDialog createDialog(ScreenManager parent, String title, String message, String positive, String cancel);

    void setColors(String app, String device, Attachable first, Attachable second, Attachable third);

    void addPanel(ScreenManager parent);

    void addListener(ExportPopup.TempFileCleaner listener);

    void loadFile(File path);

    /**
     * Source retention means the compiler drops these three marker annotations, so nothing can
     * read them by reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface MarkerTag {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ItemTag {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface HandlerTag {
    }

    interface Lifecycle {

        void onOpen();

        void onClose();
    }
}
