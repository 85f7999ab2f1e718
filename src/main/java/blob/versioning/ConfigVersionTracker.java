package blob.versioning;

import blob.config.ApplicationContext;

/**
 * Stamps a configuration with the version of its format and tells, when reading one back, whether
 * it was written in an older format. A configuration without a stamp counts as version 0.
 */
public final class ConfigVersionTracker {
    public static final String KEY = "configVersion";
    public static final int VERSION = 1;

    public boolean outdated;

    public final void writeVersion(ApplicationContext context) {
        context.put(KEY, VERSION);
    }

    public final void readVersion(ApplicationContext context) {
        outdated = context.getInt(KEY, 0) < VERSION;
    }
}
