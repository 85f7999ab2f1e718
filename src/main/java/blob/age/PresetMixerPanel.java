/*
 * A popup that lists the presets of a PresetStore and lets the user load, overwrite, delete or
 * save them. One button per preset type writes that type's id into the shared presetIndex model.
 * The model's listener then re-filters the table rows and rebuilds the scope buttons for the
 * chosen type. Selecting a row asks whether to load it, long-pressing a user preset offers
 * overwrite or delete, and the "Add" menu item opens the name dialog for a new preset.
 */
package blob.age;

import blob.control.IntToggleProperty;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.collections.FilteredList;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.param.ParamFactory;
import blob.filters.InputFilter;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.library.Preset;
import blob.library.PresetStore;
import blob.library.PresetType;
import blob.menu.Handles;
import blob.acu.LayoutPanel;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.ui3.PopupBuilder;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.stage.ScreenManager;
import blob.table.Table;
import blob.table.SelectionListener;
import blob.table.Column;
import blob.aqo.MainThreadTask;
import blob.widget.Widget;
import blob.model2.EditableList;
import blob.model2.ValueModel;

import java.util.List;

public final class PresetMixerPanel extends PopupBase implements SelectionListener {

	/** List of presets current listed. */
	private final Table<Row<Preset>> presetTable = new Table<>(context);

	/** Buttons selecting the preset type. */
	private final Button[] presetSlots;

	/** ID of the selected preset type. */
	private final ValueModel<Integer> presetIndex = ParamFactory.create(0);

	private final Chart columnHeader = new Chart(context);

	private final TextLabel typeColumn = new TextLabel(context, "Type");

	private final Channel mixer;

	private final PresetStore presetStore;
	private final PresetType[] presets;

	private final ScopesPanel scopes = new ScopesPanel(context);

	public PresetMixerPanel(final ScreenManager context, final Channel mixer, final ChannelController<?> ctrl, final int preset) {
		super(context);

		setTitle("Mixer Presets");

		this.mixer = mixer;

		// The initial type is set before the listener is added below, so it triggers nothing; the
		// explicit refreshPresets() at the end of the constructor covers the first fill.
		presetIndex.update(preset, this);

		this.presetStore = ctrl.lock.get(PresetStore.class);
		presets = presetStore.getTypes();

		addChild(columnHeader);
		addChild(typeColumn);
		addChild(scopes);

		this.presetSlots = new Button[presets.length];

		for (int i = 0; i < presets.length; i++) {
			final PresetType p = presets[i];

			final Button bt = new Button(context, p.name);
			// Each button carries the type's id rather than its array position, so presetIndex
			// holds a type id. For example, a type with id 3 stored first in the array still puts
			// 3 in the model.
			bt.index = p.id;

			addChild(bt);
			this.presetSlots[i] = bt;
		}

		this.presetTable.setColumns(new Column[]{new Column("Name", true, 0.5f), new Column("Type", true, 0.2f), new Column("Creator", true, 0.2f)});
		addChild(this.presetTable);

		for (final Button presetSlot : this.presetSlots) {
			// Every button is bound to the same presetIndex together with its own type id, so the
			// buttons act as one group over a single value.
			presetSlot.bind(new IntToggleProperty(this.presetIndex, presetSlot.index));
		}

		final BoundRowList srcRows = new PresetItemFactory();
		final ObservableList<Preset> presets = this.presetStore.getPresets();
		// The predicate reads presetIndex each time it is evaluated, so it only reflects a new
		// type after visibilityFilter.refresh(). The Integer from getValue() unboxes, so ids
		// compare by value.
		final FilteredList<Preset> visibilityFilter = new FilteredList<>(presets, item -> this.presetIndex.getValue() == item.getTypeId());
		srcRows.bindSource((EditableList<Preset>) visibilityFilter);
		this.presetTable.listener = this;
		this.presetTable.setRows(srcRows);
		// The filter is refreshed before the scopes are rebuilt, so both show the newly chosen
		// type.
		this.presetIndex.addListener((value, source) -> {
			visibilityFilter.refresh();
			refreshPresets();
		});
		refreshPresets();
	}

	@Override
	public final void buildMenu(final Handles h) {
		h.addItem(13, "Add", "new", 0);
	}

	@Override
	public final float fitWidth(final float width) {
		// The width is fixed and ignores the width offered; a scale of 2 gives 1300.
		return Dimens.scale * 650f;
	}

	@Override
	public final float computeHeight(final float width, final float height) {
		// Takes 90% of the available height, for example 900 of 1000.
		return height * 0.90f;
	}

	@Override
	public final void menuItemSelected(final int id, final Widget item) {
		// Id 13 is the "Add" item registered in buildMenu.
		if (id == 13) {
			showSaveDialog();
			return;
		}
		super.menuItemSelected(id, item);
	}

	static final class ScopesPanel extends LayoutPanel {

		public ScopesPanel(final ScreenManager context) {
			super(context, "Scopes");
		}

	}

	static final class PresetItemFactory extends BoundRowList {

		@Override
		public final Row toRow(final Object o) {
			final Preset item = (Preset) o;
			// The third column shows "User" for user presets and the fixed label otherwise.
			return createRow(item, item.getName(), item.getTypeName(), item.isUser() ? "User" : "Acme");
		}

	}

	private void refreshPresets() {
		new MainThreadTask(() -> {
			PresetType p = null;

			// This is a linear search for the type whose id equals presetIndex. If no type
			// matches, the method returns and leaves the scope buttons as they were.
			for (final PresetType e : this.presets) {
				if (e.id != this.presetIndex.getValue()) continue;
				p = e;
				break;
			}
			if (p == null) return;

			final List<PresetType.Scope> items = p.scopes;

			// the first two children stay, everything after them is rebuilt
			final List<Widget> widgets = this.scopes.children;
			// Children are removed from the end backwards, so each removal leaves the indices
			// still to be visited unchanged.
			for (int j = widgets.size() - 1; j >= 2; j--) {
				this.scopes.removeChild(widgets.get(j));
			}

			// A type without scopes leaves only the first two children and disables the panel.
			if (items.isEmpty()) {
				this.scopes.setEnabled(false);
			} else {
				for (final PresetType.Scope item : items) {
					final Button mapper;
					(mapper = new Button(this.scopes.context, item.name))
						.bind(item.binding);
					this.scopes.addChild(mapper);
				}

				// The scopes panel is re-laid out only once it has a width, that is, after its
				// first layout.
				if (this.scopes.boundsWidth > 0) {
					this.scopes.requestLayout();
				}
				this.scopes.setEnabled(true);
			}

			// The same width check applies to the whole popup before it recomputes its layout.
			if (this.boundsWidth > 0) {
				onBoundsChanged();
			}
		}).runOrPost();
	}

	@Override
	public final void layoutContent(final float x, final float y, final float width, final float height) {
		final SpacedLayout l = new ListLayout(0, Dimens.spacing);
		for (final Button t : this.presetSlots) {
			l.addChild(t);
		}
		final DockLayout dock = new DockLayout(Dimens.spacing);
		// When the scopes panel is hidden, the header and the table take the full width.
		if (this.scopes.isVisible()) {
			dock.setLeft(this.scopes);
		}
		// The top area combines the "Type" label, the header chart and the row of type buttons.
		dock.setTop(new CompositeLayout(this.typeColumn, this.columnHeader, l.getLayout()).getLayout());
		dock.center = this.presetTable;
		dock.getLayout().layout(x, y, width, height);
	}

	private void showSaveDialog() {
		// The source id and type are read when the dialog opens. Both are narrowed to byte, so an
		// id of 200 is passed as -56.
		final int srcId = this.mixer.source.id;
		final byte idx = (byte) this.presetIndex.getValue().intValue();
		final PopupBuilder input = new PopupBuilder(context, context.game.appBridge);
		input.title = "New preset";
		input.buttonLabel = "Save";
		final InputFilter[] filters = PresetStore.getNameFilters();
		// Only the first two name filters are applied, so getNameFilters() must return at least
		// two.
		for (int i = 0; i < 2; i++) {
			input.addItem(filters[i]);
		}
		input.build(s -> {
			this.presetStore.saveNew((byte) srcId, idx, s);
			return true;
		});
	}

	@Override
	public final void onItemAction(final int id, final int column, final Object cookie) {
		final Row<Preset> row = (Row<Preset>) cookie;
	}

	@Override
	public final void onItemLongPress(final int id, final Object cookie) {
		final Row<Preset> row = (Row<Preset>) cookie;
		PresetMixerPanel presetMixerPanel = this;
		final Preset selected;
		// Rows without a preset, and presets that are not user presets, get no menu.
		if ((selected = row.value) != null && selected.isUser()) {
			ChoicePopup managePresetPanel;
			(managePresetPanel = new ChoicePopup(presetMixerPanel.context))
				.setTitle(new StringBuilder().append("Preset ").append(selected.getName()).toString());
			// Option 0 confirms an overwrite; any other option confirms a delete.
			managePresetPanel.setOptions(new String[]{"Save", "Delete"}, which -> {
				if (which == 0) {
					// The overwrite uses the mixer source id read at the moment Save is chosen.
					final int srcId = presetMixerPanel.mixer.source.id;
					final Preset preset = selected;
					MessageDialog msgDlg;
					(msgDlg = new MessageDialog(presetMixerPanel.context,
						new StringBuilder().append("Overwrite preset ").append(preset.getName())
							.append("?").toString()))
						.setPositiveButton("Yes", which2 -> presetMixerPanel.presetStore.overwrite(preset, srcId));
					msgDlg.setCancelButton("No", null);
					msgDlg.show();
					return;
				}

				final Preset preset = selected;
				MessageDialog msgDlg;
				(msgDlg = new MessageDialog(presetMixerPanel.context,
					new StringBuilder().append("Delete preset ").append(preset.getName())
						.append("?").toString()))
					.setPositiveButton("Yes", which1 -> presetMixerPanel.presetStore.delete(preset));
				msgDlg.setCancelButton("No", null);
				msgDlg.show();
			});
			managePresetPanel.show();
		}
	}

	@Override
	public final void onItemSelected(final int id, final Object cookie) {
		final Row<Preset> row = (Row<Preset>) cookie;
		PresetMixerPanel presetMixerPanel = this;
		final Preset preset;
		// A row with no preset acts as a "new preset" entry and opens the save dialog instead of a
		// load prompt.
		if ((preset = row.value) == null) {
			presetMixerPanel.showSaveDialog();
			return;
		}

		final int srcId = presetMixerPanel.mixer.source.id;
		MessageDialog msgDlg;
		(msgDlg = new MessageDialog(presetMixerPanel.context,
			new StringBuilder().append("Load preset ").append(preset.getName()).append("?")
				.toString())).setTitle("Load preset");
		// Confirming loads the preset onto the current source and closes this popup.
		msgDlg.setPositiveButton("Yes", option -> {
			presetMixerPanel.presetStore.load(preset, (byte) srcId);
			presetMixerPanel.hide();
		});
		msgDlg.setCancelButton("No", null);
		msgDlg.show();
	}

}
