/*
 * Entry point of the desktop app: main parses the command line into the shared settings, then
 * either renders screenshots and returns, or sets up URL handling and launches the main window.
 * The UrlHandler instance guard receives scheme URLs, through the macOS scheme handler or a
 * loopback UDP receiver elsewhere, and main stops early when it dispatches the launch URL itself.
 * The launcher also asks for confirmation before exit and saves the service state on pause.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.bundleimport.MsBundleImporter;
import blob.cli.ArgumentParseException;
import blob.cli.ArgumentParser;
import blob.cli.DefaultArgumentParser;
import blob.cli.Option;
import blob.cli.Subcommand;
import blob.api.ApiException;
import blob.control.AbortException;
import blob.exitdialog.ExitConfirmation;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.os.SystemInfo;
import blob.screenshot.ScreenshotLauncher;
import blob.settings.LaunchFlags;
import blob.prefs.Preferences;
import blob.settings5.PluginInfo;
import blob.settings5.RouteSettings;
import blob.bundleimport.DefaultFileDialogs;

import com.badlogic.gdx.utils.Os;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.function.Function;

import org.dranevik.macos.MacosUtils;
import org.dranevik.macos.MacosUtilsLoader;
import org.lwjgl.system.Configuration;

public class MsDesktopLauncher extends DesktopLauncherBase<LauncherScreen, LicenseContext, MixService> {
    /**
     * Shared launch settings; readOptions fills them, and main, the screen contexts and getOverlay
     * all read this same instance.
     */
    private static final RouteSettings settings3 = new RouteSettings();

    /**
     * Receives scheme URLs for this process; main only sets up its receiver off macOS, and leaves
     * it null when the UDP port cannot be bound.
     */
    private static final UrlHandler instanceGuard = new UrlHandler();

        /**
         * Reads the command-line options into the launch settings and returns them; null when the
         * options could not be read and the program ends without starting.
         */
        static RouteSettings readOptions(String[] args) {
            System.setProperty("slf4j.suppressInitError", "true");

            // launchSettings aliases settings3, so main sees the parsed values through the static
            // field as well as through the return value.
            RouteSettings launchSettings = settings3;

            if (SharedLibraryLoader.os == Os.MacOsX) {
                // On macOS the asyncGlfw flag swaps the GLFW library name before any window is
                // created.
                if (LaunchFlags.getBoolean("asyncGlfw", false)) {
                    Configuration.GLFW_LIBRARY_NAME.set("glfw_async");
                }
            }

            try {
                ArgumentParser parser = new DefaultArgumentParser();
                // Options take their value after '=', for example -web=8080.
                parser.separator = '=';

                Option.IntOption webPortOpt = parser.addIntOption(
                    "-web", "Port for the web server"
                );

                Option.IntOption oscPortOpt = parser.addIntOption(
                    "-osc", "Port for the OSC server"
                );

                Option.StringOption appSeriesOpt = parser.addStringOption(
                    "-appSeries", "App variant which should be selected on startup"
                );

                Option.StringOption ipOpt = parser.addStringOption(
                    "-ip", "Console IP / Hostname where the app should connect to on startup"
                );

                Option.IntListOption groupTargetOpt = new Option.IntListOption();
                groupTargetOpt.name = "-mixTarget";
                groupTargetOpt.description = "Mix access restriction for the startup connection (comma separated)";
                parser.options.add(groupTargetOpt);

                // The single positional argument carries a scheme URL; when present it becomes
                // launchSettings.path.
                Option.PositionalOption schemeArg = new Option.PositionalOption();
                schemeArg.description = "Scheme launch argument using mixingstation://";
                parser.positional = schemeArg;

                Option.CommandOption screenshotOpt = new Option.CommandOption();
                screenshotOpt.name = "screenshot";
                screenshotOpt.description = "Creates a screenshot of the layout(s) in the given settings folder";
                Subcommand screenshotCmd = new Subcommand(screenshotOpt);
                parser.subcommands.add(screenshotCmd);

                // The screenshot subcommand is exclusive and standalone; -settings and -output
                // must be given, while format defaults to png and scale to 10.
                screenshotCmd.exclusive = true;
                screenshotCmd.option.standalone = true;

                Option.StringOption screenshotFormat = screenshotCmd.addStringOption(
                    "-format", "png or jpg"
                );

                screenshotFormat.value = "png";

                Option.IntOption screenshotScale = screenshotCmd.addIntOption(
                    "-scale", "dpi scale"
                );

                screenshotScale.value = 10;

                Option.StringOption screenshotSettings = screenshotCmd.addStringOption(
                    "-settings", "Settings folder"
                );

                screenshotSettings.required = true;

                Option.StringOption screenshotOutput = screenshotCmd.addStringOption(
                    "-output", "Output directory where the screenshots should be written to"
                );

                screenshotOutput.required = true;

                // A parse error prints the message and usage, then is rethrown as ApiException so
                // the catch below prints it to stderr and returns null.
                try {
                    parser.parse(args);
                } catch (ArgumentParseException e) {
                    System.out.println(e.getMessage());

                    parser.printUsage();

                    throw new ApiException(e);
                }

                if (schemeArg.present) {
                    launchSettings.path = schemeArg.value;
                }

                // Scale is stored divided by 10, so the default 10 gives level 1.0 and -scale=15
                // gives 1.5; the folder, output and format go into channel, description and
                // displayName.
                if (screenshotCmd.option.value) {
                    launchSettings.trackInfo = new PluginInfo();
                    launchSettings.trackInfo.channel = screenshotSettings.value;
                    launchSettings.trackInfo.description = screenshotOutput.value;
                    launchSettings.trackInfo.displayName = screenshotFormat.value;
                    launchSettings.trackInfo.level = screenshotScale.value / 10.0F;
                }

                // getIfPresent supplies the web and OSC ports; ip and appSeries are copied as they
                // are, even when not given.
                launchSettings.offset = webPortOpt.getIfPresent();
                launchSettings.width = oscPortOpt.getIfPresent();
                // The existing channels are kept unless -mixTarget was given.
                launchSettings.channels = groupTargetOpt.present ? groupTargetOpt.value : launchSettings.channels;
                launchSettings.label = ipOpt.value;
                launchSettings.name = appSeriesOpt.value;
            } catch (AbortException ignored) {
                return null;
            } catch (ApiException e) {
                System.err.println(e.getMessage());
                return null;
            }

            return launchSettings;
        }

        public static void main (String[] args) {
            if (readOptions(args) == null) {
                return;
            }

            // With screenshot settings, only the screenshot launcher runs; any Throwable is
            // printed and main returns without opening the app window.
            if (settings3.trackInfo != null) {
                try {
                    new ScreenshotLauncher(
                        base -> new ScreenshotLauncher.ScreenshotContext(new UiScaler(), settings3, instanceGuard, base), settings3.trackInfo
                    ).launch();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return;
            }

            // On macOS scheme URLs arrive through the native scheme handler registered with
            // instanceGuard; a library load failure aborts startup with a RuntimeException.
            if (SystemInfo.isMacOs()) {
                try {
                    MacosUtilsLoader.loader.load();
                    MacosUtils.RegisterSchemeHandler(instanceGuard);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            } else {
                try {
                    instanceGuard.receiver = new UrlHandler.DatagramReceiver(instanceGuard);
                    // The socket is created unbound so address reuse can be disabled before
                    // binding; a second process then fails to bind loopback port 38872 and runs
                    // without a receiver.
                    instanceGuard.receiver.socket = new DatagramSocket(null);
                    instanceGuard.receiver.socket.setReuseAddress(false);
                    instanceGuard.receiver.socket.bind(new InetSocketAddress(
                        InetAddress.getLoopbackAddress(),
                        38872
                    ));

                    // Each datagram is read into a 200-byte buffer, so longer messages are cut to
                    // 200 bytes.
                    byte[] receiveData = new byte[200];
                    instanceGuard.receiver.packet = new DatagramPacket(receiveData, receiveData.length);
                    instanceGuard.receiver.running = true;
                    instanceGuard.receiver.thread = new Thread(instanceGuard.receiver);
                    instanceGuard.receiver.thread.start();
                } catch (SocketException e) {
                    // A bind failure, such as another process holding the port, leaves receiver
                    // null; onPause checks for that.
                    instanceGuard.receiver = null;
                }
            }

            // If a scheme URL was given and dispatchOrQueue returns true, this process ends here
            // without a window.
            if (settings3.path != null && instanceGuard.dispatchOrQueue(settings3.path)) {
                return;
            }

            // The context producer ignores the launcher argument and builds the MainScreen from
            // the shared settings and instanceGuard.
            new MsDesktopLauncher(base -> new MainScreen(new UiScaler(), settings3, instanceGuard)).launch();
        }

    public MsDesktopLauncher(Function<DesktopLauncherBase<?, ?, ?>, LicenseContext> contextProducer) {
        super(contextProducer);
    }

    @Override protected final DefaultFileDialogs createListener() {
        return new MsBundleImporter();
    }

    /**
     * With isEmbedded false, as in the base class, the runnable only runs after the exit dialog
     * reports result 1; any other result leaves the app running.
     */
    @Override protected final void runOnMainThread(Runnable runnable) {
        if (isEmbedded()) {
            runnable.run();
        } else {
            ExitConfirmation.confirmExit(
                app.view.getScreenManager(),
                app.getService(),
                result -> {
                    if (result == 1) {
                        runnable.run();
                    }
                }
            );
        }
    }

    @Override public final RouteSettings getOverlay() {
        return settings3;
    }

    @Override public final void onResume() {
        app.getService().controller.resume();
    }

    /**
     * Saves the service snapshot into its preferences, ignoring a failed save, then stops the UDP
     * receiver by clearing running, closing the socket, which makes a blocked receive throw, and
     * interrupting the thread, before the base pause logic.
     */
    @Override
    public final void onPause() {
        Preferences desktopSettings = app.getService().getSettings();
        desktopSettings.savedState = app.getService().snapshot();

        try {
            desktopSettings.save();
        } catch (IOException ex) {
            // Ignore
        }

        if (instanceGuard.receiver != null) {
            instanceGuard.receiver.running = false;

            if (instanceGuard.receiver.socket != null) {
                instanceGuard.receiver.socket.close();
            }

            if (instanceGuard.receiver.thread != null) {
                instanceGuard.receiver.thread.interrupt();
            }
        }

        super.onPause();
    }

    /**
     * Runs from the base constructor, so it may use context but only static fields of this class.
     */
    @Override
    protected final LauncherScreen createApp() {
        return new LauncherScreen(this, context);
    }
}
