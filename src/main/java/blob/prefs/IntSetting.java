package blob.prefs;

import blob.param.ParamFactory;

import java.util.Map;

/**
 * A whole number kept under a key of a map of options; every update is written there, and a
 * missing or non-numeric entry reads as the default.
 */
public class IntSetting extends ParamFactory<Integer> {
    private final String key;
    private final Map<String, Object> storage;

    public IntSetting(String key, Map<String, Object> storage, int defaultValue) {
        super(read(storage, key, defaultValue));
        this.key = key;
        this.storage = storage;
    }

    private static int read(Map<String, Object> storage, String key, int defaultValue) {
        Object value = storage.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public void update(Integer newValue, Object source) {
        storage.put(key, newValue);
        super.update(newValue, source);
    }
}
