package blob.settings;

import blob.app.LauncherScreen;
import blob.config.ApplicationContext;
import blob.app.App;
import blob.mix.MixService;
import blob.mixer20.ChannelController;
import blob.edit.EditContext;
import blob.errors.InvalidConfigException;
import blob.settings7.MixerSettings;
import blob.screen.Screen;
import blob.persist.ConfigUpgradeException;

import java.io.IOException;

/**
 * Base module for settings screens.
 */
public class SettingsModule extends Screen {
    protected ApplicationContext settings;
    protected ApplicationContext settingsData;
    protected EditContext settingsFile;
    protected ApplicationContext themeData;
    protected MixerSettings themeManager;
    /**
     * The controller of the running session; null without a session.
     */
    protected ChannelController<?> mixer;
    /**
     * The stored config of the session's mixer, where the settings that follow the mixer are kept.
     */
    protected ApplicationContext mixerConfig;

    public SettingsModule(LauncherScreen launcher, int position) {
        super(launcher, position);
    }

    @Override
    public void onShow() {
        screenManager.setTitle("App Setup");

        // Settings and theme configs are cached here, and saving writes these same objects back.
        settingsFile = ((MixService) service).project;
        settingsData = settingsFile.getConfig();

        themeManager = ((MixService) service).device.userAppSettings;
        settings = themeData = themeManager.getConfig();

        mixer = ((MixService) service).player;
        mixerConfig = settingsFile.getConfig();
    }

    /**
     * Told when the settings the module shows are ready; the module does nothing by default.
     */
    protected void onStateReady() {
    }

    /**
     * Tries to save both settings and theme data
     */
    public void saveSettings() {
        // Before setUp has run nothing is loaded, so there is nothing to save.
        if (settingsFile == null) {
            return;
        }

        // The theme is saved first, and its failures never stop the settings from being saved.
        saveTheme();

        try {
            settingsFile.setConfig(settingsData, false);
            settingsFile.save();
        } catch (IOException | InvalidConfigException e) {
            return;
        }
    }

    /**
     * Tries to save the current theme data
     */
    protected final void saveTheme() {
        try {
            // The theme is applied only when update reports that something changed.
            if (themeManager.update(themeData)) {
                app.mixerState.applyTheme();
            }
        } catch (IOException | ConfigUpgradeException | InvalidConfigException e) {
            return;
        }
    }

    /**
     * Saves the settings if they were loaded
     */
    @Override
    public void onClose() {
        // A null theme means setUp never finished, so the save is skipped.
        if (themeData == null) {
            return;
        }

        saveSettings();
    }

    @Override
    public final int getPriority() {
        return 0;
    }
}
