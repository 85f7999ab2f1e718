/*
 * Shows the console's channel preset library as a table and lets the user load, save or delete
 * presets for the selected channel. onShow fetches the LibraryBank from the controller, builds the
 * PresetListView once, binds its six section buttons to bits of sectionMask and fills the table
 * with one row per channel slot. ChannelPresetActions is the table listener and turns table
 * actions into library calls or a delete message. A load applies only the sections whose bits are
 * set in sectionMask. onClose disposes the view, so the next onShow builds it again.
 */
package blob.channelpresets;

import blob.button.Button;
import blob.control.BitMaskConverter;
import blob.control.TextSwitch;
import blob.toast.Toast;
import blob.effects.ChannelModule;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.library.ChannelSlot;
import blob.library.LibraryBank;
import blob.library.LibrarySlot;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.osc2.MessageCodec;
import blob.param.ParamFactory;
import blob.payload.PacketPayload;
import blob.preset.PresetHandler;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.clrouting.Dimens;
import blob.table.Column;
import blob.table.DefaultTableWidget;
import blob.table.Table;
import blob.effect.Effect;

public final class PresetsScreen extends ChannelModule {

	private PresetListView presetList;

	/**
	 * Looked up again in each onShow; when the controller has no LibraryBank it stays null and the
	 * screen leaves at once.
	 */
	LibraryBank presetLibrary;
	/**
	 * Bit i is set while section button i is on, and the whole value is passed with each load; for
	 * example, buttons 0 and 2 on give 1|4 = 5.
	 */
	public final ValueModel<Integer> sectionMask = ParamFactory.create(0);

	final class ChannelPresetActions extends PresetHandler {

		ChannelPresetActions(LibraryBank presetBank, ScreenManager screenManager, boolean running) {
			super(presetBank, screenManager, running);
		}

		@Override
		public String presetNameOf(LibrarySlot slot) {
			// Builds the confirmation text for overwriting a slot, naming both the preset and the
			// selected strip.
			return "Overwrite preset " + slot.name.getValue() + " with channel " + selectedStrip.toString() + "?";
		}

		@Override
		public void loadPreset(LibrarySlot slot) {
			presetLibrary.loadChannelLib(slot, channelIndex, sectionMask.getValue());
		}

		@Override
		public void savePresetAs(LibrarySlot slot, String text) {
			presetLibrary.saveChannelLib(slot, text, channelIndex);
		}

		@Override
		public void deletePreset(LibrarySlot slot) {
			LibraryBank bank = presetLibrary;
			PacketPayload payload = new PacketPayload();
			// Deletion does not go through the bank's methods: it is an encoded /delete message
			// for the libch library carrying the slot index, dispatched as sndOsc through the
			// console's render context.
			payload.data = MessageCodec.encodeStringStringInt("/delete", "libch", slot.index);
			bank.console.getRenderContext().dispatch("sndOsc", payload);
		}

		@Override
		public String defaultPresetName() {
			return "Load preset on channel " + selectedStrip.toString() + "?";
		}

		@Override
		public String defaultSaveName() {
			return "Save preset of channel " + selectedStrip.toString() + "?";
		}
	}

	static final class PresetListView extends Effect {

		final Button[] presetButtons = new Button[6];
		final Table<Row<LibrarySlot>> presetTable = new DefaultTableWidget<>(context);

		PresetListView(ScreenManager screenManager, ChannelPresetActions actions) {
			super(screenManager);

			// Two fixed columns, number and name, plus one column per section name.
			Column[] columns = new Column[ChannelSlot.SECTION_NAMES.length + 2];
			columns[0] = new Column("Nr", true, 0.1f);
			columns[1] = new Column("Name", true, 0.2f);

			for(int i=2; i<columns.length; i++) {
				// The sections share 0.7 of the width equally, so together with 0.1 and 0.2 the
				// fractions add up to 1; with seven sections each would get 0.1.
				float value = 0.7f / ChannelSlot.SECTION_NAMES.length;
				String str = ChannelSlot.SECTION_NAMES[i - 2];
				columns[i] = new Column(str, true, value);
			}

			presetTable.setColumns(columns);
			// Column 0 sorts by the slot's integer index, because its cell text would put "10"
			// before "9"; other columns use the table's own comparator.
			presetTable.comparatorFactory = (col, sort) -> {
				if(col == 0) {
					return (a, b) -> Integer.compare(a.value.index, b.value.index);
				} else {
					return presetTable.getComparator(col, sort);
				}
			};
			presetTable.listener = actions;
			addChild(presetTable);

			for (int i=0; i<presetButtons.length; i++) {
				// Labels come from RETURN_SECTION_NAMES, so that array needs at least six entries.
				String section = ChannelSlot.RETURN_SECTION_NAMES[i];

				Button button = new Button(screenManager, section);
				addChild(button);
				presetButtons[i] = button;
			}
		}

		@Override
		public void onBoundsChanged() {
			// Section buttons go in a ListLayout docked at the top, and the table takes the
			// centre.
			DockLayout layout = new DockLayout(Dimens.gap);

			SpacedLayout sub = new ListLayout(4, Dimens.gap);

			for(Button button: presetButtons)
				sub.addChild(button);

			layout.setTop(sub.getLayout());
			layout.center = presetTable;

			layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}

	public PresetsScreen(LauncherScreen launcher) {
		super(launcher, 100);
	}

	@Override
	public int getDefaultSelection() {
		return -1;
	}

	@Override
	public void onShow() {
		screenManager.showMessage("Presets");

		super.onShow();

		// Without a bank the screen goes back and shows a toast instead of building the view.
		presetLibrary = controller.lock.get(LibraryBank.class);
		if(presetLibrary == null) {
			screenManager.navigateBack();
			Toast.show(screenManager, "Not available for this firmware", 0);
			return;
		}

		ChannelPresetActions actions = new ChannelPresetActions(presetLibrary, screenManager, controller.isRunning());

		// The view is built once and kept until onClose; later shows only rebind the buttons and
		// refill the rows.
		if(presetList == null)
			presetList = new PresetListView(screenManager, actions);
		PresetListView listView = presetList;
		LibraryBank bank = presetLibrary;
		ValueModel<Integer> channels = this.sectionMask;

		// each button toggles one bit of the section mask
		for (int i=0; i<listView.presetButtons.length; i++)
			listView.presetButtons[i].bind(new BitMaskConverter(channels, 1 << i));

		RowArrayList<LibrarySlot> rows = new RowArrayList<>();
		for(int i=0; i<bank.channels.length; i++) {
			final ChannelSlot slot = bank.channels[i];

			Row<LibrarySlot> row = new Row<>();
			row.value = slot;

			// One cell per table column: the number, the name, and one flag cell per section.
			row.cells = new ValueModel[1 + 1 + listView.presetButtons.length];
			// The number is shown one-based, so the slot at index 0 reads "1".
			row.cells[0] = ParamFactory.create(String.valueOf(i + 1));
			row.cells[1] = slot.name;

			for(int j=0; j<ChannelSlot.SECTION_NAMES.length; j++) {
				int bitMask = 1 << j;
				// Each flag cell shows "X" while bit j of the slot's flags is set, and empty text
				// otherwise.
				row.cells[j + 2] = new TextSwitch(new BitMaskConverter(slot.flags, bitMask), "X", "");
			}

			rows.add(row);
		}
		listView.presetTable.setRows(rows);

		screenManager.activate(presetList);
	}

	@Override
	public void onClose() {
		super.onClose();

		// Disposing and clearing presetList makes the next onShow build a fresh view with a fresh
		// handler.
		if(presetList != null) {
			presetList.dispose();
			presetList = null;
		}
	}
}
