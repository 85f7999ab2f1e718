package blob.preset;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of a preset tree, found by its key.
 */
public class PresetGroup<T> {
    public final String name;
    public final int key;
    public final List<T> entries = new ArrayList<>();

    public PresetGroup(String name, int key) {
        this.name = name;
        this.key = key;
    }
}
