package blob.offline;

import java.util.List;

/**
 * The built-in presets of an offline console and the blocks they are recalled into.
 */
public class PresetSource<T extends PresetSlot> {
    public final T[] blocks;
    private final List<PresetInfo> presets;

    public PresetSource(T[] blocks, List<PresetInfo> presets) {
        this.blocks = blocks;
        this.presets = presets;
    }

    public List<PresetInfo> getPresets() {
        return presets;
    }
}
