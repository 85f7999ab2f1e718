package blob.xg;

import blob.model2.ValueModel;

/**
 * A preset entry with an index and a name that listeners can follow.
 */
public class BasicPresetItem implements PresetItem {
	protected int index;
	public final ValueModel<String> name;

	public BasicPresetItem(int index, ValueModel<String> name) {
		this.index = index;
		this.name = name;
	}

	@Override
	public final int getIndex() {
		return index;
	}
}
