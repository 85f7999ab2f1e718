package blob.settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options given at launch as system properties, e.g. {@code -Drm=1}, by name.
 */
public final class LaunchOptions {
    public final Map<String, String> values = new LinkedHashMap<>();

    public LaunchOptions() {
        for (String name : System.getProperties().stringPropertyNames()) {
            values.put(name, System.getProperty(name));
        }
    }
}
