package blob.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * A whole number kept under a name for one item, such as a setting of one mixer: each name and id
 * has its own value, which starts at 0 and lasts as long as the app runs.
 */
public class StoredSetting extends IntSetting {
    private static final Map<String, Object> VALUES = new HashMap<>();

    public StoredSetting(String name, int id) {
        super(name + "." + id, VALUES, 0);
    }
}
