package blob.edit;

import blob.api.ApiException;
import blob.cg.ChannelSettings;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.defer.EventDispatcher;
import blob.errors.InvalidConfigException;
import blob.logging.Logger;
import blob.settings.ControllerSettings;
import blob.surroundpan.SurroundSettings;

import java.io.File;
import java.io.IOException;

/**
 * The saved settings of one mixer project: its stored options, surround pan setup and the
 * session settings it was opened with. Written as a config file.
 */
public class EditContext {
    public final File file;
    public ControllerSettings settings;
    public ApplicationContext properties = new ApplicationContext();
    public SurroundSettings surroundSettings = new SurroundSettings();
    /**
     * The app link settings, taken from the stored options under "appLink".
     */
    public ChannelSettings stateSettings = new ChannelSettings();
    public float level;
    public int rtaInput;
    public int targetChannel;
    /**
     * How the settings were loaded: whether they came from the cache.
     */
    public final LoadInfo info = new LoadInfo();
    /**
     * Whether the project is opened for editing only, without a console session.
     */
    public final EditMode config = new EditMode();
    /**
     * Whether the session is built lightweight, with its presets only.
     */
    public final SessionOptions options = new SessionOptions();
    /**
     * Whether a locked session opens straight on its strip; taken from the stored options.
     */
    public boolean autoStart = true;
    /**
     * Where a save hands the settings on, as the "settings edited" event 5.
     */
    public EventDispatcher events;

    private boolean saved = true;

    public EditContext(File file) {
        this.file = file;
    }

    /**
     * The stored options with the surround setup under "surround" and the app link settings under "appLink".
     */
    public final ApplicationContext getConfig() {
        properties.put("surround", ConfigMapper.serialize(surroundSettings, false));
        if (properties.getChild("appLink") == null)
            properties.put("appLink", ConfigMapper.serialize(stateSettings, false));
        return properties;
    }

    /**
     * Takes the options, the surround setup and the app link settings from the config; with
     * {@code write} the file is written at once.
     */
    public final void setConfig(ApplicationContext config, boolean write) throws IOException, InvalidConfigException {
        if (config == null) {
            throw new InvalidConfigException();
        }
        ApplicationContext surround = config.getChild("surround");
        SurroundSettings loaded = new SurroundSettings();
        if (surround != null) {
            try {
                ConfigSerializer.deserialize(loaded, surround, false);
            } catch (ApiException e) {
                throw new InvalidConfigException();
            }
        }
        ApplicationContext appLink = config.getChild("appLink");
        ChannelSettings link = new ChannelSettings();
        if (appLink != null) {
            try {
                ConfigSerializer.deserialize(link, appLink, false);
            } catch (ApiException e) {
                throw new InvalidConfigException();
            }
        }
        properties = config;
        surroundSettings = loaded;
        stateSettings = link;
        autoStart = config.getBoolean("autoStart", true);
        saved = false;
        if (write) {
            write();
        }
    }

    /**
     * Writes the file, then hands the settings on as event 5; a failure is logged and the settings
     * stay in memory.
     */
    public final void save() {
        try {
            write();
        } catch (IOException e) {
            Logger.warn("EditContext", "Saving " + file + " failed: " + e.getMessage());
        }
        events.dispatch(5, this, this);
    }

    private void write() throws IOException {
        new ConfigFileWriter().write(getConfig(), file);
        saved = true;
    }

    /**
     * Whether the settings taken last are written to the file.
     */
    public final boolean isSaved() {
        return saved;
    }

    public static class LoadInfo {
        public boolean fromCache;
    }

    public static class EditMode {
        public boolean editing;
    }

    public static class SessionOptions {
        public boolean lightweight;
    }
}
