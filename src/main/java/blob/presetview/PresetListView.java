/*
 * Shows a bank's presets in a sortable two-column table of number and name, and links row
 * selection to an integer slot model. Binding builds rows from the bank's preset list, each
 * carrying its preset and the bank's current-index model. Row panels listen to that model to
 * enable the play icon of the current preset. Selecting a row writes the preset's slot, and a long
 * press opens a menu built from the preset and the bank's abilities, whose commands onMenuAction
 * handles, mostly after a confirmation dialog.
 */
package blob.presetview;

import blob.clrouting.Dimens;
import blob.widgets.Container;
import blob.act.IconLabel;
import blob.act.TextLabel;
import blob.actions.ValuePanel;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.DefaultTableWidget;
import blob.aft.SavePresetView;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.fontcache.Constants;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.rows.RowMatcher;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.presets.Preset;
import blob.presets.PresetBank;
import blob.xg.LibraryStore;
import blob.presetview.PresetListView.RowData;

public final class PresetListView extends Container<DefaultTableWidget<Row<RowData>>> implements SelectionListener {
    /**
     * Shared by all rows to mark the current preset; it is set in bindWithIndex.
     */
    private ValueModel<Integer> currentIndex;
    private PresetBank track;
    /**
     * Receives the slot of a selected row, so onItemSelected requires a prior bind.
     */
    private ValueModel<Integer> indexBinding;

    public PresetListView(ScreenManager ui) {
        super(ui, new DefaultTableWidget<>(ui));
        DefaultTableWidget<Row<RowData>> col = content;
        // The number column takes a 0.11 share, clamped between 50 and 80 units.
        Column nr = new Column("Nr", true, 0.11f);
        nr.minWidth = 50f * Dimens.unit;
        nr.maxWidth = 80f * Dimens.unit;
        col.setColumns(new Column[]{
                nr
                , new Column("Name", true, 0.9f)
        });
        // Column 0 sorts by the preset's order value rather than its displayed text; other columns
        // use the table's own comparator.
        col.comparatorFactory = (colIndex, ascending) -> {
            if (colIndex == 0) {
                return (left, right) -> {
                    return Integer.compare(
                            left.value.data.getOrder()
                            , right.value.data.getOrder()
                    );
                };
            }
            return content.getComparator(colIndex, ascending);
        };
        col.listener = this;
        col.sortable = true;
        setSize(Dimens.panelWidth, -1);
    }

    @Override
    public final void onItemLongPress(int keyCode, Object rowItem) {
        PresetListView body = this;
        final Row<RowData> r = (Row<RowData>) rowItem;
        Preset item = r.value.data;
        // The menu callback passes the chosen command code and this row's preset to onMenuAction.
        PopupBase dlg = new ConfirmDialog(body.context
                , buildMenu(body.track, item)
                , (resId, view) -> body.onMenuAction(resId, item));
        dlg.setTitle(item.getName());
        dlg.show();
    }

    /**
     * Carries the preset and the shared current-index model into each row, where SlotRow reads
     * both.
     */
    public static final class RowData {
        final Preset data;
        final ValueModel<Integer> index;

        RowData(Preset item, ValueModel<Integer> index) {
            this.data = item;
            this.index = index;
        }
    }

    @Override
    public final void onItemAction(int xScreen, int yScreen, Object rowItem) {
        Row<RowData> r = (Row<RowData>) rowItem;
    }

    @Override
    public final void onItemSelected(int orig, Object rowItem) {
        PresetListView body = this;
        final Row<RowData> r = (Row<RowData>) rowItem;
        // Writes the preset's slot rather than the row position, so sorting does not change which
        // slot is chosen.
        int value = r.value.data.getSlot();
        body.indexBinding.update(value, body);
    }

    public final void bind(PresetBank item) {
        // Uses the bank's own selection model as the target.
        bindWithIndex(item, item.getSelectionModel());
    }

    public final void bindWithIndex(PresetBank track, ValueModel<Integer> targetIndex) {

        this.track = track;
        indexBinding = targetIndex;
        currentIndex = track.getCurrentIndex();
        BoundRowList elements = new BoundRowList() {
            @Override public final Row toRow(Object item) {
                Preset presetItem = (Preset) item;
                Row row = new Row();
                // Every row receives the same currentIndex model, so a single change updates all
                // play icons.
                row.value = new RowData(presetItem, currentIndex);
                // The name cell is the preset's own name model, so renames show in the table.
                row.cells = new ValueModel[]{ParamFactory.create(presetItem.getNumber()), presetItem.getNameModel()};
                return row;
            }
        };
        elements.bindSource(track.getPresets());

        content.rowFactory = SlotRow::new;
        content.setRows(elements);
        // Table selection follows targetIndex by matching each row's slot to the model value, the
        // same slot that onItemSelected writes.
        content.bindSelection(targetIndex, (RowMatcher<Row<RowData>>) (row, value) -> {

            if (row.value.data.getSlot() == value) {
                return true;
            }
            return false;
        });
    }


    /**
     * Commands are negative codes that onMenuAction handles: -3 load, -2 overwrite or new, -4
     * rename, -1 delete. Load, Overwrite, Rename and Delete appear only for filled presets, each
     * of the last three also gated by a bank check; an empty preset gets only New. The Modify
     * group is added even when it ends up empty.
     */
    public static Handles buildMenu(PresetBank track, Preset item) {
        Handles root = new Handles();

        if (item.isFilled()) {
            Handles listen = root.addGroup("Recall", Constants.EMPTY, 0);
            listen.addItem(-3, "Load", "play", 0);
        }
        Handles edit = root.addGroup("Modify", Constants.EMPTY, 0);
        if (item.isFilled()) {

            if (track.canOverwrite()) {
                edit.addItem(-2, "Overwrite", "save", 0);
            }
            if (track.isWritable()) {
                edit.addItem(-4, "Rename", "labels", 0);
            }

            if (track.canDelete()) {
                edit.addItem(-1, "Delete", "trash", 0);
            }
        } else {
            edit.addItem(-2, "New", "save", 0);
        }
        return root;
    }

    static final class SlotRow extends ValuePanel implements ChangeListener {
        final IconLabel playAction;
        ValueModel<Integer> bound;

        public SlotRow(ScreenManager ui, int id, Column[] columns) {
            super(ui, id);
            playAction = new IconLabel(ui, "", "play", 1, 2);
            playAction.iconScale = 0.5f;
            addChild(playAction);
            // The play icon occupies the first column, so text labels are added only for the
            // remaining columns.
            for (int i = 0; i < columns.length - 1; i++) {
                addChild(new TextLabel(ui, "", 1, 2));
            }
        }

        @Override
        public final void dispose() {
            super.dispose();
            // Detaches from the shared current-index model so a disposed row stops updating.
            if (bound != null) {
                bound.removeListener(this);
            }
        }

        // Highlights the play icon when this row holds the current preset
        private void updateSelection(Integer selected) {
            playAction.icon.setEnabled(((RowData) ((Row) value).value).data.getSlot() == selected.intValue());
        }

        @Override
        public final void bindRow(ValueModel[] values, Object rowItem) {
            Row<RowData> r = (Row<RowData>) rowItem;
            super.bindRow(values, r);
            // Listens to the shared current-index model and sets the icon state immediately.
            bound = r.value.index;
            bound.addListener(this);
            updateSelection(bound.getValue());
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            updateSelection((Integer) value);
        }
    }

    public final void onMenuAction(int command, Preset tag) {
        // Loads by slot only after the user confirms.
        if (command == -3) {
            PresetListView body = this;
            final Preset item = tag;
            MessageDialog dialog = new MessageDialog(body.context);
            dialog.setTitle("Load " + body.track.getName());
            dialog.setMessage("Load " + body.track.getName() + ": " + item.getName() + "?");
            dialog.setPositiveButton("Yes", selected -> body.track.load(item.getSlot()));
            dialog.setCancelButton("No", null);
            dialog.show();
            return;
        }

        final int slot = tag.getSlot();
        if (command == -1) {
            PresetListView body = this;
            final int slot1 = slot;
            // The preset is looked up again by slot to supply the name in the confirmation text.
            Preset presetSlot = body.track.getPreset(slot1);
            MessageDialog deleteDlg = new MessageDialog(body.context);
            deleteDlg.setTitle("Delete " + body.track.getName());
            deleteDlg.setMessage("Delete " + body.track.getName() + ": " + presetSlot.getName() + "?");
            deleteDlg.setPositiveButton("Yes", idx0 -> body.track.clear(slot1));
            deleteDlg.setCancelButton("No", null);
            deleteDlg.show();
            return;
        }
        if (command == -4) {
            // Renaming reuses SavePresetView in overwrite mode with an "Ok" button; the cast
            // requires the bank to be a LibraryStore.
            SavePresetView dialog = new SavePresetView(context, tag, (LibraryStore) track);
            dialog.overwriteMode = true;
            dialog.setTitle("Rename " + dialog.existing.getDisplayName());
            dialog.saveButton.setText("Ok");
            dialog.show();
            return;
        }
        // On a writable bank, a filled preset is saved after confirmation and an empty one is
        // saved directly; otherwise a SavePresetView opens instead.
        if (command == -2) {
            if(track.isWritable())
            {
                if (tag.isFilled()) {
                    MessageDialog messageDialog = new MessageDialog(
                            context, "Overwrite " + track.getName() + ": " + tag.getName() + "?"
                    );
                    messageDialog
                            .setPositiveButton("Yes", btn -> track.save(tag))
                            .setCancelButton("No",null)
                            .setTitle("Overwrite " +track.getName()).show();
                }
                    else track.save(tag)
                    ;
                return;
            }
            new SavePresetView(context, tag, (LibraryStore) track).show();
        }
    }
}
