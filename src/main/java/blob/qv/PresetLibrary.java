package blob.qv;

import blob.collections.ObservableList;
import blob.items.Item;
import blob.items.ItemSource;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.presets.Preset;
import blob.presets.PresetBank;

/**
 * The presets of a {@link PresetManager} as the bank and the item list that a monitor view shows:
 * a slot for each preset, in the manager's order, kept in step with the manager's list.
 */
final class PresetLibrary implements PresetBank, ListEditListener<PresetEntry> {
	private final PresetManager manager;
	private final ObservableList<Preset> slots = new ObservableList<>();
	final ItemSource items;

	PresetLibrary(PresetManager manager) {
		this.manager = manager;
		this.items = new ItemSource(getName());
		acceptItem(null, manager.presets, 0, manager.presets.size());
		manager.presets.addListener(this);
	}

	@Override
	public String getName() {
		return "Scenes";
	}

	@Override
	public EditableList<Preset> getPresets() {
		return slots;
	}

	@Override
	public Preset getPreset(int slot) {
		for (Preset preset : slots) {
			if (preset.getSlot() == slot) {
				return preset;
			}
		}
		return null;
	}

	@Override
	public ValueModel<Integer> getCurrentIndex() {
		return manager.selectedIndex;
	}

	@Override
	public ValueModel<Integer> getSelectionModel() {
		return manager.hoveredIndex;
	}

	@Override
	public boolean canOverwrite() {
		return manager.supportsStore();
	}

	@Override
	public boolean isWritable() {
		return manager.supportsStore();
	}

	@Override
	public boolean canDelete() {
		return manager.supportsStore();
	}

	@Override
	public void load(int slot) {
		manager.restorePreset(slot);
	}

	@Override
	public void save(Preset preset) {
		manager.storePreset(preset.isFilled() ? preset.getSlot() : -1, preset.getName());
	}

	@Override
	public void clear(int slot) {
		manager.deletePreset(slot);
	}

	@Override
	public boolean acceptItem(PresetEntry item, EditableList<PresetEntry> list, int start, int count) {
		for (int i = start; i < start + count; i++) {
			final Slot slot = new Slot(list.get(i));
			slots.add(i, slot);
			items.getEntries().add(i, slot);
		}
		return true;
	}

	@Override
	public void onReplace(PresetEntry oldItem, PresetEntry newItem, EditableList<PresetEntry> list, int index) {
		final Slot slot = new Slot(newItem);
		slots.set(index, slot);
		items.getEntries().set(index, slot);
	}

	@Override
	public void onRemove(PresetEntry item, EditableList<PresetEntry> list, int index, int count) {
		for (int i = 0; i < count; i++) {
			slots.remove(index);
			items.getEntries().remove(index);
		}
	}

	private static final class Slot implements Preset, Item {
		private final PresetEntry entry;

		Slot(PresetEntry entry) {
			this.entry = entry;
		}

		@Override
		public int getSlot() {
			return entry.getIndex();
		}

		@Override
		public int getIndex() {
			return entry.getIndex();
		}

		@Override
		public int getOrder() {
			return entry.getIndex();
		}

		@Override
		public String getNumber() {
			return String.valueOf(entry.getIndex());
		}

		@Override
		public String getName() {
			return entry.name.getValue();
		}

		@Override
		public ValueModel<String> getNameModel() {
			return entry.name;
		}

		@Override
		public boolean isFilled() {
			return true;
		}
	}
}
