package blob.ui3;

import blob.app.AppBridge;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;

import java.io.File;
import java.io.IOException;

/**
 * Dialog that lets user choose if they want to export a file to the local file storage, or save to Share Hub.
 */
public final class ExportPopup extends ChoicePopup
{
    /**
     * @param screenManager
     *            Context used to reserve resources.
     * @param title
     *            Title of the popup.
     * @param handler
     *            Callback to handle user choice.
     */
    public ExportPopup(final ScreenManager screenManager, String title, Attachable handler)
    {
        super(screenManager, title, new String[] { "Share Hub", "Local storage" }, handler);
    }

    /**
     * @param screenManager
     *            Context used to reserve resources.
     * @param title
     *            Title of the popup.
     * @param source
     *            Creates the file to export once an option is selected.
     */
    public ExportPopup(final ScreenManager screenManager, String title, ExportSource source)
    {
        // The superclass gets a null handler here, and it is replaced right below once the file
        // source is known.
        this(screenManager, title, (Attachable)null);
        this.clickHandler = type ->
        {
            try
            {
                final File file = source.createFile();
                // Index 1 is the local storage option; the file is deleted on the next app
                // lifecycle change after the platform export.
                if (type == 1)
                {
                    screenManager.engine.getPlatform().getMenu().addListener(new TempFileCleaner(file));
                    screenManager.engine.getPlatform().getMenu().loadFile(file);
                }
                else
                {
                    // The source takes the cleaner so it can delete the file once its own export
                    // is finished.
                    source.export(file, new TempFileCleaner(file));
                }
            }
            catch (IOException e)
            {
                // An IOException from either creating or exporting the file is shown as an error
                // dialog.
                MessageDialog.showError(screenManager, "Export failed", e.getMessage()).show();
            }
        };
    }

    /**
     * Deletes the settings packages that exports left in the storage's temp folder; other temp
     * files stay.
     */
    public static void clearTempFiles(final ScreenManager screenManager)
    {
        try
        {
            File[] files = new Context(screenManager).mixService.storageProvider.tempDir().listFiles();
            if (files == null) return;
            for (File file : files)
            {
                if (file.isFile() && file.getName().endsWith(SettingsImporter.extensionWithDot)) file.delete();
            }
        }
        catch (IOException e)
        {
            MessageDialog.showError(screenManager, "Error", e.getMessage()).show();
        }
    }

    /**
     * Deletes the temp file on app open, close or run; repeated calls only retry the delete.
     */
    public static final class TempFileCleaner implements AppBridge.Lifecycle, Runnable
    {
        private final File file;

        private TempFileCleaner(File file)
        {
            this.file = file;
        }

        @Override
        public final void onOpen()
        {
            deleteFile();
        }

        @Override
        public final void onClose()
        {
            deleteFile();
        }

        @Override
        public final void run()
        {
            deleteFile();
        }

        private void deleteFile()
        {
            if (file == null) return;
            // The result of delete is ignored, so a failed delete goes unreported.
            file.delete();
        }
    }

    public static interface ExportSource
    {
        void export(File file, TempFileCleaner onDone);

        File createFile() throws IOException;
    }
}
