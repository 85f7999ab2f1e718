package blob.account;

import blob.api.ApiException;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.storage.AppFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The signed-in account: its session id and the time the session ends, 0 when signed out. Kept in
 * a file of its own in the app's storage folder.
 */
public final class AccountSettings {
    public static final String FILE_NAME = "accountSettings.dson";

    public String sid;

    public long end;

    public final transient AccountFeatures features = new AccountFeatures();

    private transient AppFolder storage;

    /**
     * The features the account's plan unlocks.
     */
    public AccountFeatures getFlags() {
        return features;
    }

    public void setStorage(AppFolder storage) {
        this.storage = storage;
    }

    /**
     * Reads the file; a missing file throws FileNotFoundException and leaves the account signed out.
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

    public void save() throws IOException {
        new ConfigFileWriter().write(ConfigMapper.serialize(this, true), storage.file(FILE_NAME));
    }
}
