/*
 * Lists the mixer's effect presets in a table and lets the user load, save or delete them for one
 * chosen rack. onShow fetches the LibraryBank, builds the FxRackView once and refills its table
 * with one row per entry of the bank's effects array. The view creates a shared groupIndex value,
 * binds one button per rack block to it and hands it to FxPresetActions, so every load and save
 * message carries the chosen rack. All three operations are encoded messages for the libfx
 * library, dispatched as sndOsc through the console's render context.
 */
package blob.fxpresets;

import blob.button.Button;
import blob.control.IntToggleProperty;
import blob.mixer20.ChannelController;
import blob.toast.Toast;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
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
import blob.screen.Screen;
import blob.clrouting.Dimens;
import blob.table.Column;
import blob.table.DefaultTableWidget;
import blob.table.Table;
import blob.context.Context;
import blob.effect.Effect;

public final class FxPresetsScreen extends Screen {

	private FxRackView fxPanel;

	static final class FxPresetActions extends PresetHandler {

		/**
		 * Shared with the rack buttons; its current value is read when a message is sent, not
		 * captured earlier.
		 */
		private final ValueModel<Integer> presetIndex;

		FxPresetActions(LibraryBank presetBank, ScreenManager screenManager, ParamFactory<Integer> groupIndex, boolean running) {
			super(presetBank, screenManager, running);
			this.presetIndex = groupIndex;
		}

		@Override
		public String presetNameOf(LibrarySlot slot) {
			return "Overwrite preset " + slot.name.getValue() + "?";
		}

		@Override
		public void loadPreset(LibrarySlot slot) {
			LibraryBank bank = presetBank;
			int value = presetIndex.getValue();
			PacketPayload payload = new PacketPayload();
			// A load carries the slot index, then the rack value; for example, slot 4 with rack
			// value 1 gives /load libfx 4 1.
			payload.data = MessageCodec.encodeStringStringIntInt("/load", "libfx", slot.index, value);
			bank.console.getRenderContext().dispatch("sndOsc", payload);
		}

		@Override
		public void savePresetAs(LibrarySlot slot, String text) {
			LibraryBank bank = presetBank;
			int value = presetIndex.getValue();
			PacketPayload payload = new PacketPayload();
			// A save puts the new name between the slot index and the rack value.
			payload.data = MessageCodec.encodeStringStringIntStringInt("/save", "libfx", slot.index, text, value);
			bank.console.getRenderContext().dispatch("sndOsc", payload);
		}

		@Override
		public void deletePreset(LibrarySlot slot) {
			LibraryBank bank = presetBank;
			PacketPayload payload = new PacketPayload();
			// A delete names only the slot, so it does not depend on the selected rack.
			payload.data = MessageCodec.encodeStringStringInt("/delete", "libfx", slot.index);
			bank.console.getRenderContext().dispatch("sndOsc", payload);
		}

		@Override
		public String defaultPresetName() {
			return "Load preset?";
		}

		@Override
		public String defaultSaveName() {
			return "Save preset?";
		}
	}

	static final class FxRackView extends Effect {

		private final Button[] rackButtons;
		private final TextLabel rackNameField = new TextLabel(context, "Data source/destination");
		final Table<Row<LibrarySlot>> rackPresetTable = new DefaultTableWidget<>(context);

		FxRackView(ScreenManager screens, LibraryBank fxBank) {
			super(screens);

			// The running state passed to the handler is read once, when the view is built.
			ChannelController channel = new Context(screens).mixService.player;
			// Starts at 0 and is shared by every rack button and by the handler.
			ParamFactory<Integer> groupIndex = ParamFactory.create(0);
			FxPresetActions actions = new FxPresetActions(fxBank, screens, groupIndex, channel.isRunning());

			rackPresetTable.listener = actions;
			rackPresetTable.setColumns(new Column[]{
					new Column("Nr", true, 0.15f),
					new Column("Name", true, 0.425f) });

			// Column 0 compares integer slot indices instead of the number text.
			rackPresetTable.comparatorFactory = (col, sort) -> {
				if(col == 0)
					return (a, b) -> Integer.compare(a.value.index, b.value.index);
				else
					return rackPresetTable.getComparator(col, sort);
			};
			addChild(rackPresetTable);

			// One button per processor block; labels are one-based, so the button built with index
			// 2 reads Rack 3.
			int rackCount = channel.fxProcessor.getBlockCount();
			rackButtons = new Button[rackCount];
			for(int i=0; i<rackCount; i++) {
				Button button = new Button(screens, "Rack " + (i + 1));
				button.bind(new IntToggleProperty(groupIndex, i, 0));
				addChild(button);
				rackButtons[i] = button;
			}

			addChild(rackNameField);
		}

		@Override
		public void onBoundsChanged() {
			DockLayout layout = new DockLayout(Dimens.gap);

			SpacedLayout firstCol = new ListBuilder(0, Dimens.gap);
			firstCol.sizeMode = 1;

			firstCol.addChild(rackNameField);

			SpacedLayout row = new ListLayout(4, Dimens.gap);
			for(Button button: rackButtons)
				row.addChild(button);
			row.getLayout();

			firstCol.addChild(row);
			firstCol.getLayout();
			// The name label sits above the row of rack buttons, both docked on top, and the table
			// fills the centre.
			layout.setTop(firstCol);
			layout.center = rackPresetTable;
			layout.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}

	public FxPresetsScreen(LauncherScreen launcher) {
		super(launcher, 117);
	}

	@Override
	public void onShow() {
		// Without a LibraryBank the screen goes back with a toast before any title is set or any
		// view is built.
		LibraryBank fxBank = controller.lock.get(LibraryBank.class);
		if(fxBank == null) {
			screenManager.navigateBack();
			Toast.show(screenManager, "Library not available", 0);
			return;
		}

		screenManager.setTitle("FX Presets");
		screenManager.showMessage("Mixer library");

		// Built once and reused until onClose, so the bank passed here is the one from the first
		// show.
		if(fxPanel == null)
			fxPanel = new FxRackView(screenManager, fxBank);
		FxRackView panel = fxPanel;
		LibraryBank bank = fxBank;

		RowArrayList<LibrarySlot> rows = new RowArrayList<>();
		for(int i=0; i<bank.effects.length; i++) {
			LibrarySlot slot = bank.effects[i];

			Row<LibrarySlot> row = new Row<>();
			row.value = slot;

			// Two cells to match the two columns: the one-based number text and the slot's name
			// model.
			row.cells = new ValueModel[]{
					ParamFactory.create(String.valueOf(i + 1)),
					slot.name
			};
			rows.add(row);
		}
		panel.rackPresetTable.setRows(rows);

		screenManager.activate(fxPanel);
	}

	@Override
	public void onClose() {
		// Disposing and clearing the view makes the next show rebuild it, with a fresh groupIndex
		// that starts at 0.
		if(fxPanel != null) {
			fxPanel.dispose();
			fxPanel = null;
		}
	}
}
