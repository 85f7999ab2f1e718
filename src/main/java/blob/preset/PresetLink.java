package blob.preset;

import blob.model2.ValueModel;
import blob.node2.Range;

import java.util.HashMap;
import java.util.Map;

/**
 * A value that follows a preset choice: the chosen preset number, the section it is in, and the
 * value stored for each entry number. A locked link keeps its values.
 */
public class PresetLink extends Range.RangeEntry<ValueModel<Integer>> {
    public boolean locked;
    public PresetEntry.Address address;
    private final Map<Integer, Object> values = new HashMap<>();

    public PresetLink(ValueModel<Integer> preset, ValueModel<Integer> section, String label) {
        super(preset, section, label);
    }

    /**
     * The values stored for the entries, by entry number.
     */
    public Map<Integer, Object> target() {
        return values;
    }
}
