package blob.presets;

import blob.model2.EditableList;
import blob.model2.ValueModel;

/**
 * A bank of preset slots: its name, its presets, which slot is loaded and which is selected, what
 * it allows, and loading, saving and clearing a slot.
 */
public interface PresetBank {
    String getName();

    EditableList<Preset> getPresets();

    Preset getPreset(int slot);

    /**
     * The slot that is loaded now.
     */
    ValueModel<Integer> getCurrentIndex();

    /**
     * The slot that is selected in a list of the bank.
     */
    ValueModel<Integer> getSelectionModel();

    boolean canOverwrite();

    boolean isWritable();

    boolean canDelete();

    void load(int slot);

    void save(Preset preset);

    void clear(int slot);
}
