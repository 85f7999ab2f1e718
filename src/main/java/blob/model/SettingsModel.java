package blob.model;

import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.properties.PropertyList;

/**
 * Settings held in labelled fields, which are copied to a config and back.
 */
public abstract class SettingsModel {
    /**
     * A config holding the labelled fields.
     */
    public ApplicationContext toConfig() {
        return ConfigMapper.map(this, false);
    }

    public abstract PropertyList createProperties();
}
