package blob.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings kept by key; putting null removes a key.
 */
public class SettingsStore {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
