package blob.prefs;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.settings7.MixerEntry;
import blob.settings7.MixerSettings;
import blob.storage.AppFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The desktop's own settings: the screens saved when the app last paused. They are kept in a file
 * of their own in the app's storage folder.
 */
public final class Preferences {
    public static final String FILE_NAME = "desktopSettings.dson";

    /**
     * Whether the mixer shows its compact layout, where the console has layers.
     */
    public boolean compactMode;

    public ApplicationContext savedState;

    /**
     * The console the app last set out to connect to.
     */
    public final Connection connection = new Connection();

    /**
     * The mixer's settings, which are kept in a file of their own; set by the service that loads
     * them.
     */
    public transient MixerSettings mixerSettings;

    private transient AppFolder storage;

    /**
     * Objects kept for the session only; they are not saved.
     */
    private final transient Map<String, Object> sessionValues = new HashMap<>();

    public void setStorage(AppFolder storage) {
        this.storage = storage;
    }

    /**
     * Reads the file; a missing file throws FileNotFoundException and leaves the defaults.
     */
    public void load() throws IOException {
        File file = storage.file(FILE_NAME);
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        try {
            ConfigSerializer.read(this, new ConfigFileWriter().read(file), false);
        } catch (ApiException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void put(String key, Object value) {
        sessionValues.put(key, value);
    }

    /**
     * The object kept for the session under the key, or null.
     */
    public Object get(String key) {
        return sessionValues.get(key);
    }

    public void save() throws IOException {
        new ConfigFileWriter().write(ConfigMapper.serialize(this, true), storage.file(FILE_NAME));
    }

    /**
     * The console of a connection: its entry in the list of known mixers.
     */
    public static final class Connection {
        public MixerEntry entry;

        public void set(MixerEntry entry) {
            this.entry = entry;
        }
    }
}
