/*
 * Runs the desktop application shell: the constructor picks platform support, reads version data
 * from the jar manifest, builds the context and then the app, and launch() configures and opens
 * the libGDX window. Lifecycle callbacks stop timers and the touchBase receiver on pause, create
 * the file dialog listener on start and, except on macOS, check the jar's signers off the main
 * thread. Subclasses supply the app through createApp and may change how exit runs through
 * runOnMainThread.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.app.App;
import blob.app.Context;
import blob.backend.GdxApplication;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import blob.backend.PlatformGraphics;
import blob.backend.WindowConfig;
import blob.bundleimport.DefaultFileDialogs;
import blob.certs.ExpectedCertificates;
import blob.crash.CrashReporter;
import blob.ui3.MessageDialog;
import blob.executors.BackgroundExecutors;
import blob.integrity.JarIntegrity;
import blob.app.AppController;
import blob.mix.Lifecycle;
import blob.os.SystemInfo;
import blob.platform.DefaultPlatformSupport;
import blob.platform.MacPlatformSupport;
import blob.platform.PlatformSupport;
import blob.platform.WindowsPlatformSupport;
import blob.reporting.ErrorReporter;
import blob.api.RetryPolicy;
import blob.service.NamedInterval;
import blob.settings.LaunchFlags;
import blob.settings5.RouteSettings;
import blob.timers.Timers;
import blob.touch.TouchBaseSupport;

import com.badlogic.gdx.graphics.glutils.HdpiMode;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.function.Function;

import org.dranevik.touchbase.TouchBaseApi;

public abstract class DesktopLauncherBase<APP extends App<CONTEXT, SERVICE>, CONTEXT extends Context<SERVICE>, SERVICE extends Lifecycle> implements AppController {
    public PlatformSupport platform;

    private final NamedInterval versionInfo = new NamedInterval();

    private static final RouteSettings settings = new RouteSettings();

    private DefaultFileDialogs listener;

    public final APP app;

    protected final CONTEXT context;

    TouchBaseSupport touchBase;

    /**
     * The context producer receives this half-built launcher; createApp runs last inside this
     * constructor, so a subclass's createApp sees context set but its own instance fields not yet
     * initialized.
     */
    public DesktopLauncherBase(Function<DesktopLauncherBase<?, ?, ?>, CONTEXT> contextProducer) {
        platform = SystemInfo.isMacOs() ?
            new MacPlatformSupport() :
            SystemInfo.isWindows() ?
                new WindowsPlatformSupport() :
                new DefaultPlatformSupport();

        BackgroundExecutors.setPlatform(platform);

        try {
            final String[] versionInfoValues = JarIntegrity.readManifestValues(
                DesktopLauncherBase.class,
                "Implementation-Version",
                "Implementation-VersionCode"
            );

            // Index 0 holds the version name and index 1 the version code; a missing code leaves
            // duration unchanged.
            versionInfo.label = versionInfoValues[0];

            if (versionInfoValues[1] != null) {
                versionInfo.duration = Long.parseLong(versionInfoValues[1]);
            }
        } catch (ClassNotFoundException | IOException | NumberFormatException e) {
            // Colud not get implementation version
        }

        // A missing or unreadable manifest leaves the label null, which becomes dev here.
        if (versionInfo.label == null) {
            versionInfo.label = "dev";
        }

        // A -1 duration is replaced with 0 before the expiry check below.
        if (versionInfo.duration == -1L) {
            versionInfo.duration = 0L;
        }

        // For an expired version, error reporting is replaced by a disabled reporter.
        if (versionInfo.isExpired()) {
            ErrorReporter.current = new ErrorReporter.Disabled((byte) 0);
        }

        context = contextProducer.apply(this);
        context.attach(this);
        app = createApp();
    }

    protected abstract APP createApp();

    protected DefaultFileDialogs createListener() {
        return new DefaultFileDialogs();
    }

    public final void launch() {
        WindowConfig config = createConfig();

        // On Windows the window uses ANGLE GLES 2.0 emulation unless the disableAngleBackend flag
        // is set, overriding the GL choice made in createConfig.
        if (SystemInfo.isWindows() && !LaunchFlags.getBoolean("disableAngleBackend", false)) {
            config.setOpenGLEmulation(WindowConfig.GLEmulation.ANGLE_GLES20, 4, 1);
        }

        // TouchBaseSupport is created only on macOS with the touchBase flag on (default true); a
        // failed native load leaves touchBase null, which PlatformGraphics and onPause then
        // receive.
        if (SystemInfo.isMacOs() && LaunchFlags.getBoolean("touchBase", true)) {
            try {
                touchBase = new TouchBaseSupport();
            } catch (IOException | UnsatisfiedLinkError ignored) {
                // touchbase not supported on the system
            }
        }

        config.setHdpiMode(HdpiMode.Pixels);

        try {
            new GdxApplication(app, config) {
                @Override
                public final void exit() {
                    // Exit goes through runOnMainThread, which runs it directly here and, in
                    // MsDesktopLauncher, only after exit confirmation.
                    runOnMainThread(() -> super.exit());
                }

                @Override
                public final boolean closeRequested() {
                    // Window close requests are accepted or refused by the context.
                    return context.confirmExit();
                }

                @Override
                public final Lwjgl3Graphics createGraphics(final Lwjgl3Window window) {
                    return new PlatformGraphics(
                        window,
                        platform,
                        touchBase
                    );
                }
            };
        } catch (UnsatisfiedLinkError e) {
            // A missing 32-bit lwjgl library or a 32-bit message is reported as an unsupported
            // platform; other link errors show their own message.
            if (e.getMessage().contains("liblwjgl32") || e.getMessage().contains("32-bit")) {
                CrashReporter.showError("Platform not supported", "32bit OS is not supported");
            } else {
                CrashReporter.showError("Library error", e.getMessage());
            }
        }
    }

    /**
     * Stops all timers and resets the retry policy, then clears the touchBase receiver's running
     * flag before stopping the native API.
     */
    @Override
    public void onPause() {
        Timers.stopAll();
        RetryPolicy.reset();

        if (touchBase != null) {
            touchBase.receiver.running = false;
            TouchBaseApi.stop();
        }
    }

    /**
     * Runs the runnable immediately by default; subclasses may defer or skip it.
     */
    protected void runOnMainThread(Runnable runnable) {
        runnable.run();
    }

    @Override public final NamedInterval getVersion() {
        return versionInfo;
    }

    @Override public final void onStart() {
        // The listener is created before the macOS return, so getMenu has a value on every
        // platform once onStart has run.
        listener = createListener();

        if (SystemInfo.isMacOs()) {
            return;
        }

        // This runs off the main thread so startup is not blocked; on failure it shows a dialog
        // that exits the app when closed. It starts after the first frame, so the first screen's
        // change of screen does not close that dialog.
        com.badlogic.gdx.Gdx.app.postRunnable(() -> new Thread(this::verifyIntegrity).start());
    }

    @Override public void onStop() {

    }

    @Override public RouteSettings getOverlay() {
        return settings;
    }

    @Override
    public final DefaultFileDialogs getMenu() {
        return listener;
    }

    /**
     * Returns quietly only when the signers match the expected certificates; a
     * CertificateException counts as a failed check.
     */
    private void verifyIntegrity() {
        try {
            boolean verified = JarIntegrity.verifySigners(ExpectedCertificates.load());

            if (verified) {
                return;
            }
        } catch (CertificateException ignored) {
        }

        MessageDialog dialog = MessageDialog.showError(
            app.view.getScreenManager(),
            "Verification failed",
            "The application has been modified!\n" +
                "It's recommended to download a fresh copy"
        );
        dialog.setCloseListener(closed -> System.exit(0));
        dialog.show();
    }

    protected boolean isEmbedded() {
        return false;
    }

    /**
     * Builds the base window config: GL 2.0 emulation when legacyShaders is set, otherwise GL 3.0
     * with version 3.2, then defaults, a decorated window, no pausing when minimized and pixel
     * HDPI mode.
     */
    public static WindowConfig createConfig() {
        final WindowConfig config = new WindowConfig();

        if (LaunchFlags.getBoolean("legacyShaders", false)) {
            config.setOpenGLEmulation(WindowConfig.GLEmulation.GL20, 2, 0);
        } else {
            config.setOpenGLEmulation(WindowConfig.GLEmulation.GL30, 3, 2);
        }

        config.setDefaults();

        config.setWindowDefaults();

        config.setDecorated(true);

        config.setPauseWhenMinimized(false);
        config.setHdpiMode(HdpiMode.Pixels);

        return config;
    }
}
