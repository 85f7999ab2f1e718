package blob.prefs;

import blob.config.ApplicationContext;
import blob.errors.ConfigException;

/**
 * Settings that are written to and read back from stored values.
 */
public interface PersistentSettings {
    ApplicationContext saveSettings();

    void loadSettings(ApplicationContext values, boolean isInit) throws ConfigException, SettingsException;
}
