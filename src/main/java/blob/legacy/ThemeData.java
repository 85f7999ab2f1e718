package blob.legacy;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.errors.InvalidConfigException;
import blob.color.Color;
import blob.persist.ConfigStorable;
import blob.persist.ConfigUpgradeException;
import blob.theme.ThemeBase;
import blob.theme.ThemePalette;
import blob.versioning.ConfigVersionTracker;

/**
 * Theme data container.
 */
@Deprecated
public final class ThemeData extends ThemeBase<Color> implements ConfigStorable {

    /**
     * The palette copies each source colour and keeps null as null, so stored colours are never
     * shared with the caller.
     */
    public ThemeData(ThemePalette themes) {
        super(themes, source -> source == null ? null : source.copy());
    }

    /**
     * Creates a config database from theme data
     *
     * @return Config database, or null if the theme data can't be written
     */
    @Override
    public final ApplicationContext toConfig() {
        // Any serialization failure is swallowed and reported as a null return, so callers must
        // check for null.
        try {
            ApplicationContext db = new ApplicationContext();
            db.put("data", ConfigMapper.serialize(this, false));

            // The version is written after the data, so the database always carries the current
            // version stamp.
            new ConfigVersionTracker().writeVersion(db);

            return db;
        } catch (ApiException ignored) {
            return null;
        }
    }

    /**
     * Loads theme data from a config database
     *
     * @param context Config database
     * @param strict  Read the stored config version
     * @throws InvalidConfigException  Config is invalid
     * @throws ConfigUpgradeException  The version check marked the config as outdated
     */
    @Override
    public final void fromConfig(ApplicationContext context, boolean strict) throws InvalidConfigException, ConfigUpgradeException {
        ConfigVersionTracker tracker = new ConfigVersionTracker();
        // When not strict the version is never read, so the outdated flag stays false and no
        // upgrade exception is thrown.
        if (strict) {
            tracker.readVersion(context);
        }

        try {
            ConfigSerializer.deserialize(this, context.getChild("data"), false);
        } catch (ApiException e) {
            throw new InvalidConfigException();
        }

        // The upgrade exception comes only after the data is fully loaded, so the caller still
        // holds usable theme data.
        if (tracker.outdated) {
            throw new ConfigUpgradeException();
        }
    }
}
