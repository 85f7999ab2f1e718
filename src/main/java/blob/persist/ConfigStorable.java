package blob.persist;

import blob.config.ApplicationContext;
import blob.errors.InvalidConfigException;

/**
 * An object that is stored as a configuration and read back from one.
 */
public interface ConfigStorable {

    /**
     * The configuration of this object, or null when it cannot be written.
     */
    ApplicationContext toConfig();

    /**
     * Fills this object from the configuration; with {@code strict} an outdated configuration ends
     * in a {@link ConfigUpgradeException} once it has been read.
     */
    void fromConfig(ApplicationContext context, boolean strict) throws InvalidConfigException, ConfigUpgradeException;
}
