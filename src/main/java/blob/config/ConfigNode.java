package blob.config;

import blob.model2.ValueModel;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A configuration node: named entries in the order they were put. An entry's value is a plain
 * value or the value model of a property.
 */
public class ConfigNode {
    public final List<Pair<String, Object>> entries = new ArrayList<>();

    /**
     * The value model of the first entry of the name, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> findProperty(String name) {
        for (Pair<String, Object> entry : entries) {
            if (name.equals(entry.first)) {
                return (ValueModel<T>) entry.second;
            }
        }
        return null;
    }
}
