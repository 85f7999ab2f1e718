package blob.presets;

import blob.preset.PresetDirectory;
import blob.preset.PresetTree;

/**
 * A preset directory that also takes in the trees its slots build, so their entries can be
 * chosen from it.
 */
public interface PresetCatalog extends PresetDirectory {

    void addEntries(PresetTree<?> tree);
}
