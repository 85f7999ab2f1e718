package blob.monitor;

import blob.items.ItemSource;
import blob.model2.ValueModel;
import blob.presets.PresetBank;

/**
 * The library of a console that a monitor view lists: its presets or shows, the items an action
 * moves through, and the index of the selected one.
 */
public interface Monitor {

	PresetBank getItems();

	/**
	 * The same as getItems: the bank of scenes, named as its menu shows it.
	 */
	default PresetBank getScene() {
		return getItems();
	}

	ItemSource getItemSource();

	ValueModel<Integer> getSelectionModel();
}
