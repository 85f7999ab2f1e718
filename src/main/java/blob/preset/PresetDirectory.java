package blob.preset;

import java.util.List;

/**
 * The presets of a console that slots choose from: the groups of each kind, the groups and trees a
 * slot's links are in, and the assignment of values to links.
 */
public interface PresetDirectory {
    /**
     * Opens the choice of presets for the given slot.
     */
    void open(int slotId, Object slot);

    List<PresetGroup> groups(int kind);

    /**
     * The groups of links that the given slot drives.
     */
    List<PresetGroup> groupsFor(Object slot);

    PresetTree treeFor(int key);

    void assign(PresetLink link, Object value);
}
