package blob.paging;

import blob.anim.ResourcePaths;
import blob.collections.ObservableList;
import blob.items.ItemRef;
import blob.items.ItemSource;
import blob.mixer20.ChannelController;
import blob.model2.EditableList;
import blob.model2.ValueModel;
import blob.monitor.Monitor;
import blob.param.ParamFactory;
import blob.presets.Preset;
import blob.presets.PresetBank;

/**
 * Builds the bank of numbered slots that a console's monitor lists: each slot's name is bound at
 * the console's path for the slot, and the loaded slot at its default path, so loading a slot
 * writes its index there. The console keeps the bank, so it is read only here.
 */
public final class PagedBankBuilder<T extends ChannelController<?>> {
	private final T controller;
	private final ResourcePaths paths;
	private final int size;

	public PagedBankBuilder(T controller, ResourcePaths paths, int size) {
		this.controller = controller;
		this.paths = paths;
		this.size = size;
	}

	public Monitor build() {
		final Bank bank = new Bank();
		final ItemSource source = new ItemSource(bank.getName());
		return new Monitor() {
			@Override
			public PresetBank getItems() {
				return bank;
			}

			@Override
			public ItemSource getItemSource() {
				return source;
			}

			@Override
			public ValueModel<Integer> getSelectionModel() {
				return bank.selection;
			}
		};
	}

	private final class Bank implements PresetBank {
		private final EditableList<Preset> slots = new ObservableList<>();
		private final ValueModel<Integer> current;
		private final ValueModel<Integer> selection = ParamFactory.create(0);

		Bank() {
			controller.getRenderContext().register(current = controller.bindingFactory.bind(paths.getDefaultPath(), -1));
			for (int i = 0; i < size; i++) {
				final int index = i;
				ValueModel<String> name;
				controller.getRenderContext().register(name = controller.bindingFactory.bind(paths.getPathFor(new ItemRef() {
					@Override
					public int group() {
						return 0;
					}

					@Override
					public int index() {
						return index;
					}
				}), ""));
				slots.add(new Slot(index, name));
			}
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
			return slots.get(slot);
		}

		@Override
		public ValueModel<Integer> getCurrentIndex() {
			return current;
		}

		@Override
		public ValueModel<Integer> getSelectionModel() {
			return selection;
		}

		@Override
		public boolean canOverwrite() {
			return false;
		}

		@Override
		public boolean isWritable() {
			return false;
		}

		@Override
		public boolean canDelete() {
			return false;
		}

		@Override
		public void load(int slot) {
			current.update(slot, this);
		}

		@Override
		public void save(Preset preset) {
		}

		@Override
		public void clear(int slot) {
		}
	}

	private static final class Slot implements Preset {
		private final int slot;
		private final ValueModel<String> name;

		Slot(int slot, ValueModel<String> name) {
			this.slot = slot;
			this.name = name;
		}

		@Override
		public int getSlot() {
			return slot;
		}

		@Override
		public int getOrder() {
			return slot;
		}

		@Override
		public String getNumber() {
			return String.valueOf(slot + 1);
		}

		@Override
		public String getName() {
			return name.getValue();
		}

		@Override
		public ValueModel<String> getNameModel() {
			return name;
		}

		@Override
		public boolean isFilled() {
			return name.getValue() != null && !name.getValue().isEmpty();
		}
	}
}
