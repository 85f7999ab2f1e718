package blob.preset;

import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of preset entries a slot can choose from.
 */
public class PresetTree<T extends PresetEntry> {
    public final List<PresetGroup<T>> groups = new ArrayList<>();

    public void add(PresetGroup<T> group) {
        groups.add(group);
    }

    /**
     * The first entry with the given number and its group; null when there is none.
     */
    public Pair<PresetGroup<T>, T> entryAt(int number) {
        for (PresetGroup<T> group : groups) {
            for (T entry : group.entries) {
                if (entry.number == number) {
                    return new Pair<>(group, entry);
                }
            }
        }
        return null;
    }

    /**
     * The entry with the given number in the group with the given key; null when there is none.
     */
    public Pair<PresetGroup<T>, T> find(int section, int position) {
        for (PresetGroup<T> group : groups) {
            if (group.key != section) {
                continue;
            }
            for (T entry : group.entries) {
                if (entry.number == position) {
                    return new Pair<>(group, entry);
                }
            }
        }
        return null;
    }
}
