package blob.prefs;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.errors.ConfigException;
import blob.storage.AppFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Settings saved in a file of their own in the app's storage folder.
 */
public abstract class FileSettings extends BaseSettings {
    private AppFolder storage;

    public abstract String getFileName();

    public void setStorage(AppFolder storage) {
        this.storage = storage;
    }

    /**
     * Reads the file; a missing file throws FileNotFoundException and leaves the defaults.
     */
    public void load() throws IOException {
        File file = storage.file(getFileName());
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        ApplicationContext values = new ConfigFileWriter().read(file);
        try {
            loadSettings(values, true);
        } catch (ConfigException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void save() throws IOException {
        ApplicationContext values = saveSettings();
        storage.atomicSave(getFileName(), f -> new ConfigFileWriter().write(values, f));
    }

    /**
     * The current values, detached from these settings.
     */
    public ApplicationContext copy() {
        return saveSettings();
    }

    public void load(ApplicationContext values, boolean isInit) throws SettingsException {
        try {
            loadSettings(values, isInit);
        } catch (ConfigException e) {
            throw new SettingsException(e.getMessage());
        }
    }
}
