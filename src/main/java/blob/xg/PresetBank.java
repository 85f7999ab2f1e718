package blob.xg;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.validate.Validator;

/**
 * A bank of presets: its entries, the one selected and the one hovered, and storing, restoring
 * and deleting entries by index.
 */
public interface PresetBank {
	/**
	 * This bank as the given kind of bank.
	 */
	<T extends PresetBank> T getSelf(int type);

	ValueModel<Integer> getSelectedIndex();

	ValueModel<Integer> getHoveredIndex();

	ObservableList<? extends PresetItem> getPresetList();

	int getPresetCount();

	PresetItem getPresetAt(int index);

	boolean supportsStore();

	void storePreset(int index, String name);

	void onPresetSelected(PresetItem item);

	void onPresetNameChanged(PresetItem item, String name);

	void restorePreset(int index);

	void deletePreset(int index);

	PresetItem getPrevPreset(int index);

	PresetItem getNextPreset(int index);

	/**
	 * The checks a new preset name has to pass.
	 */
	Validator[] getMenuItems();
}
