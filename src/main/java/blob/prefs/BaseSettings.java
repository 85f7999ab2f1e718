package blob.prefs;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.errors.ConfigException;
import blob.upgrade.UpgradeChain;

/**
 * Settings kept in the fields of a subclass: saved with the number of the last upgrade step, and
 * on load the older values are upgraded before they are mapped onto the fields.
 */
public abstract class BaseSettings implements PersistentSettings {
    public static final String VERSION_KEY = "settingsVersion";

    public abstract UpgradeChain buildUpgrades();

    @Override
    public ApplicationContext saveSettings() {
        ApplicationContext values = ConfigMapper.serialize(this, false);
        values.put(VERSION_KEY, buildUpgrades().getVersion());
        return values;
    }

    @Override
    public void loadSettings(ApplicationContext values, boolean isInit) throws ConfigException {
        buildUpgrades().upgrade(values, values.get(VERSION_KEY, 0));
        try {
            ConfigSerializer.deserialize(this, values, false);
        } catch (ApiException e) {
            throw new ConfigException(e.getMessage());
        }
    }
}
