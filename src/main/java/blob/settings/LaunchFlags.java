package blob.settings;

/**
 * Switches given at launch as system properties, e.g. {@code -DlegacyShaders=true}.
 */
public final class LaunchFlags {
    private LaunchFlags() {
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        if (value == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.trim());
    }
}
