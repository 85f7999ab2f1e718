package blob.schema;

import blob.config.ApplicationContext;

/**
 * One step that rewrites a saved configuration from an older layout into the current one.
 */
public interface ConfigMigration {
    void migrate(ApplicationContext config);
}
