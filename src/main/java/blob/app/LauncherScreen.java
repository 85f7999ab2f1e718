/*
 * Builds the app state with an AppBuilder, makes this screen its active screen, and applies CSS
 * themes to the shared widget styles. The constructor copies the state's bus, queue, watcher and
 * device into inherited fields and hooks a ConnectionStateHandler onto the watcher. When the
 * screen changes, it also reloads the app link, invalidates the view and restarts bindings.
 * applyTheme finds the saved theme name among the default and user themes and applies the match,
 * while applyStyles swaps the style rules and can store the theme name.
 */
package blob.app;

import blob.binding3.BindingGroup;
import blob.browser.ThemeProvider;
import blob.catalog.ThemeCatalog;
import blob.connection.ConnectionStateHandler;
import blob.css.CssStyles;
import blob.config.ApplicationContext;
import blob.mix.MixService;
import blob.core.AppBuilder;
import blob.app.display.DisplayInfo;
import blob.launcher.ScreenBase;
import blob.legacy.ThemeStore;
import blob.license.LicenseContext;
import blob.scene.LoadCallback;
import blob.settings7.MixerSettings;
import blob.storage.AppFolder;
import blob.themes.ThemeFile;
import blob.widget.Widget;
import blob.window.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;

public final class LauncherScreen extends ScreenBase<LicenseContext, MixService> {
    /**
     * The display the app's window is on.
     */
    public final DisplayInfo displayInfo = new DisplayInfo();

    /**
     * Passes a fresh AppBuilder, so every screen built through this constructor builds its own app
     * state.
     */
    public LauncherScreen(MsDesktopLauncher launcher, LicenseContext licenseContext) {
        this(launcher, licenseContext, new AppBuilder());
    }

    private LauncherScreen(MsDesktopLauncher launcher, LicenseContext licenseContext, AppBuilder builder) {
        super(launcher, licenseContext);
        mixerState = this;
        windows = new WindowManager(this);

        app = builder.build();

        // Attach this screen to the app state
        MixService state = app;
        dispatcher = state.bus;
        worker = state.msgQueue;
        // The watcher fills both the network and the connection field, and the console model
        // attaches to that same object.
        network = state.watcher;
        connection = network;
        consoleModel.attach(network);
        // The handler gets the state machine and this screen before it is added as a listener, so
        // it has both from its first event.
        ConnectionStateHandler stateHandler = new ConnectionStateHandler(this);
        stateHandler.connection = state.stateMachine;
        stateHandler.session = this;
        network.addListener(stateHandler);
        config = state.device;
        // Compared before state.screen is overwritten; comparing afterwards would always give
        // false, and the reload, invalidate and binding restart would never run.
        boolean screenChanged = state.screen != this;
        state.screen = this;
        state.screenInfo = getWindow();
        if (screenChanged) {
            if (state.appLink != null) {
                state.appLink.reload();
            }
            if (state.view != null) {
                state.view.invalidate();
            }
            // Stopping and then starting restarts the bindings for the new screen; state.bindings
            // is used without a null check, so it must be set.
            BindingGroup bindings = state.bindings;
            bindings.stop();
            bindings.start();
        }
        // A request still marked waiting is timed out and cleared, so no waiting request carries
        // over into this screen.
        if (state.pendingRequest != null && state.pendingRequest.waiting) {
            state.pendingRequest.timeout();
            state.pendingRequest = null;
        }
    }

    /**
     * Makes the style sheet the app's styles and its file the current theme; with save, the
     * theme's name is also stored in the user's settings, which the start reads, as the chosen one.
     */
    public void applyStyles(CssStyles styles, ThemeFile file, boolean save) throws IOException {
        CssStyles current = Widget.scratch.styles;
        // Identity check: when the given sheet already is the shared one, its theme list is left
        // alone rather than cleared and refilled.
        if (current != styles) {
            current.theme.clear();
            current.theme.addAll(styles.rules);
        }
        Widget.scratch.currentTheme = file;
        if (save) {
            MixerSettings settings = app.device.userAppSettings;
            ApplicationContext config = settings.getConfig();
            config.put("themeName", file.getName());
            settings.store(config, false);
        }
    }

    /**
     * Applies the theme that the user's mixer settings name, from the program's themes or the
     * user's, without storing the name again; a name that matches none leaves the current theme.
     */
    public void applyTheme() throws IOException {
        String name = app.device.userAppSettings.getThemeNameState();
        AppFolder folder = app.storageProvider.getStorage();
        ThemeCatalog catalog = new ThemeCatalog(folder);
        ThemeProvider provider = new ThemeProvider(new ThemeStore(folder), catalog, Widget.scratch.styles, this);
        provider.autoApply = false;
        // Defaults come first and the loop stops at the first match, so a user theme with a
        // default's name is never applied.
        List<ThemeFile> themes = new ArrayList<>(ThemeCatalog.getDefaults());
        themes.addAll(provider.getItems());
        for (ThemeFile file : themes) {
            if (file.getName().equals(name)) {
                // A one-slot array lets the anonymous callback record a failure, because it can
                // capture only effectively final locals; the check below sees only failures
                // reported before provider.applyTheme returns.
                IOException[] failure = new IOException[1];
                provider.applyTheme(file, new LoadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onDone() {
                    }

                    @Override
                    public void onFailure(String message) {
                        failure[0] = new IOException(message);
                    }

                    @Override
                    public void onError(String title, String message) {
                        failure[0] = new IOException(message);
                    }
                });
                if (failure[0] != null) {
                    throw failure[0];
                }
                return;
            }
        }
    }
}
