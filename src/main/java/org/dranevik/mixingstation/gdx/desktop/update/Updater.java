/*
 * Base class for platform updaters, each holding its own AppApi client. main is the entry point of
 * the separate update process started by JarUpdater. It sets up background executors, logs to a
 * file in the temp update folder and to the console, and runs UpdateApplier. freshFile gives
 * subclasses a temp path with any old file removed.
 */
package org.dranevik.mixingstation.gdx.desktop.update;

import blob.api.AppApi;
import blob.console.ConsoleSink;
import blob.executors.BackgroundExecutors;
import blob.logging.FileSink;
import blob.logging.Logger;
import blob.exitdialog.UpdateDialog;
import blob.retry.Retrier;
import blob.threading.ExecutorConfig;

import java.io.File;
import java.io.IOException;

/**
 * Updates the application
 */
public abstract class Updater {

    protected final AppApi apiClient;

    public Updater() {
        apiClient = new AppApi();
    }

    public static void main(final String[] args) {
        BackgroundExecutors.setup(new ExecutorConfig());

        // This is the same temp folder JarUpdater unpacks into and passes as the copy source.
        final File tempFile = new File(System.getProperty("java.io.tmpdir"), "mixing-station-update");
        final FileSink sink = new FileSink(new File(tempFile, "updater.log"));
        Logger.addSink(sink, new ConsoleSink());

        try {
            new JarUpdater.UpdateApplier().applyUpdate(args);
        } catch (final Throwable e) {
            e.printStackTrace();
            Logger.error("Updater", "Update failed: " + e.getMessage());

            // Failures are logged and then rethrown so they escape main; the finally block closes
            // the log file in both cases.
            throw e;

        } finally {
            sink.close();
        }
    }

    public abstract void performUpdate(UpdateDialog progress, String track) throws IOException, InterruptedException;

    /**
     * Deletes an existing file through a Retrier built with 5 and 1000 and returns the path
     * without creating it. A final failure is wrapped in an IOException.
     */
    protected static File freshFile(final File tempDir, final String name) throws IOException {
        final File file = new File(tempDir, name);

        Retrier retrier = new Retrier(5, 1000);
        try {
            retrier.run(() -> {
                        if (file.exists()) {
                            if (!file.delete()) {
                                throw new IOException("Could not delete: " + file.getAbsolutePath());
                            }
                        }
                        return null;
                    }
            );
        } catch (Exception exception) {
            throw new IOException(exception);
        }

        return file;
    }

}
