/*
 * Turns an uncaught error into an on-screen dialog that offers to continue or to relaunch the
 * application. handleCrash picks the dialog host from the screen Platform.app is showing. When
 * there is no app, it falls back to the default uncaught-exception handler. It uses reportingCrash
 * so only one dialog is pending at a time. App-not-responding reports go through reportCrash with
 * the "anr" type, which handleCrash skips. showError offers a native message box outside that
 * flow.
 */
package blob.crash;

import blob.bundleimport.DefaultFileDialogs;
import blob.crashlog.AppNotRespondingException;
import blob.crashlog.CrashEnvironment;
import blob.crash.CrashLogger;
import blob.executors.BackgroundExecutors;
import blob.app.AppBridge;
import blob.app.LauncherScreen;
import blob.os.SystemInfo;
import blob.platform.AppScreen;
import blob.platform.Platform;
import blob.window.ProjectWindow;
import blob.runtime.JarLocation;
import blob.runtime.JavaRuntime;
import blob.aqo.MainThreadTask;
import blob.service.NamedInterval;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

public final class CrashReporter extends CrashLogger {
    /**
     * Set while a crash dialog is pending; only the dialog's third callback clears it.
     */
    public boolean reportingCrash;

    public CrashReporter(String name, NamedInterval version, ApplicationInfo appDetails, CrashEnvironment environment) {
        super(name, version, appDetails, environment);
        // install is called from the constructor, so creating the reporter is enough to register
        // it.
        install();
    }

    @Override
    public final String getReportTitle() {
        return null;
    }

    @Override
    public final String getReportSubject() {
        return BackgroundExecutors.loader.getAppName();
    }

    @Override
    public final void handleCrash(String crashReport, Thread thread, Throwable throwable, String crashType) {
        // A crash that arrives while a dialog is already up produces no dialog, and neither does
        // any ANR report.
        if (this.reportingCrash || "anr".equals(crashType)) {
            return;
        }
        this.reportingCrash = true;
        // Without a running app there is no screen to host a dialog, so the error goes to the
        // handler that was in place before.
        if (Platform.app == null) {
            this.defaultHandler.uncaughtException(thread, throwable);
            return;
        }
        AppBridge dialogs = null;
        AppScreen currentScreen = Platform.app.getScreen();
        // Only the launcher and project screens can host the dialog; any other screen gets none.
        if (currentScreen instanceof LauncherScreen) {
            dialogs = ((LauncherScreen) currentScreen).getPlatform().getMenu();
        } else if (currentScreen instanceof ProjectWindow) {
            dialogs = ((ProjectWindow) currentScreen).dialogs;
        } else {
            return;
        }
        if (dialogs == null) {
            dialogs = new DefaultFileDialogs();
        }
        // The first callback does nothing, the second relaunches the application, and the third
        // clears reportingCrash so a later crash can show a dialog again.
        dialogs.setColors("Unhandled error", "Continue?\n" + crashReport, choice -> {
        }, choice -> {
            // Restart the application with the same JVM
            try {
                URI jarUri;
                try {
                    jarUri = JarLocation.getUri();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                File javaBin = JavaRuntime.findExecutable();
                // The relaunch command needs both the jar location and a Java executable; lacking
                // either, the relaunch is abandoned and the current process keeps running.
                if (jarUri == null || javaBin == null) {
                    throw new IOException("JVM not found");
                }
                File jarTarget = new File(jarUri);
                ArrayList<String> command = new ArrayList<>();
                command.add(javaBin.getAbsolutePath());
                // On macOS the JVM must start with -XstartOnFirstThread so the windowing toolkit
                // can run on the first thread.
                if (SystemInfo.isMacOs()) {
                    command.add("-XstartOnFirstThread");
                }
                command.add("-jar");
                command.add(jarTarget.getAbsolutePath());
                new ProcessBuilder(command).start();
                // The new process is started before exiting, so the exit is reached only if start
                // succeeded.
                System.exit(0);
            } catch (IOException ignored) {
            }
        }, choice -> {
            this.reportingCrash = false;
        });
    }

    public static void showError(String title, String message) {
        try {
            // Missing native dialog classes raise NoClassDefFoundError, which is swallowed, so the
            // message is then not shown at all.
            TinyFileDialogs.tinyfd_messageBox(title, message, "ok", "error", false);
        } catch (NoClassDefFoundError e) {
        }
    }

    @Override
    public final void onAppNotResponding() {
        // The ANR is attributed to the main thread when it can be found, otherwise to the thread
        // running this check.
        Thread mainThread = MainThreadTask.findMainThread();
        if (mainThread == null) {
            mainThread = Thread.currentThread();
        }
        reportCrash(mainThread, new AppNotRespondingException(), "anr");
    }
}
