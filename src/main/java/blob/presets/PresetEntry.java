/*
 * Library item for a preset that adds its own index and group numbers to the base item's fields.
 */
package blob.presets;

import blob.items.BaseItem;

public final class PresetEntry extends BaseItem {
    public final int index,group;
    public PresetEntry(int ch, int index, String name, int idx, int size) {
        super(ch, index, name);
        // The index field holds idx, not the index passed to the base item, so the two values can
        // differ.
        this.index=idx;
        this.group=size;
    }
}
