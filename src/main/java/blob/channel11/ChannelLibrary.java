/*
 * Shows one channel's preset list and applies the preset the user picks. Library presets fill the
 * first rows and user presets from the store are attached after them. Tapping a library preset
 * loads it at once, while tapping a user preset offers delete, load or overwrite. A long press
 * loads any preset without a prompt, and the menu saves the channel's current state as a new named
 * preset. The library and store are fetched in onShow, so menu and list actions depend on a show
 * having completed. channelIndex survives recreation through saveState and restoreState.
 */
package blob.channel11;

import blob.menu.MenuItem;
import blob.stage.ScreenManager;
import blob.command.PresetCommand;
import blob.menu.ConfirmDialog;
import blob.ui3.ChoicePopup;
import blob.dialog.TextInputDialog;
import blob.host.PageHost;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.library.Preset;
import blob.library.PresetSource;
import blob.list.LabeledListModel;
import blob.rows.Row;
import blob.menu.Handles;
import blob.commands.CommandTarget;
import blob.toast.Toast;
import blob.page.Page;
import blob.path.PathBuilder;
import blob.preset.PresetLibrary;
import blob.preset.UserPresetStore;
import blob.config.ApplicationContext;
import blob.table.Column;
import blob.table.Table;
import blob.table.SelectionListener;
import blob.clrouting.Dimens;
import blob.value.ValueSource;
import blob.view.ContentView;

public final class ChannelLibrary extends Page implements SelectionListener {

    private PresetView view;
    private PresetLibrary library;
    private UserPresetStore store;
    /**
     * Zero-based index into mixer.channels, while the title shows it one-based, so index 0 gives
     * "Ch 1 Library".
     */
    public int channelIndex = 0;

    public ChannelLibrary(ScreenManager context) {
        super(context, 104);
    }

    @Override
    public void saveState(ApplicationContext state) {
        state.putInt("chIdX", channelIndex);
    }

    @Override
    public void restoreState(ApplicationContext state) {
        // Keeps the current value when the saved state has no "chIdX" entry.
        channelIndex = state.getInt("chIdX", channelIndex);
    }

    @Override
    public void onShow() {
        host.setTitle("Ch " + (channelIndex + 1) + " Library");
        host.setSubtitle((String) null);

        library = mixer.features.get(PresetLibrary.class);
        store = mixer.features.get(UserPresetStore.class);
        // Both features are required; without either one the page shows a toast, closes, and
        // leaves the view untouched.
        if (library == null || store == null) {
            Toast.show(screenManager, "Update your firmware to use this feature", 1);
            host.close();
            return;
        }

        // The view is reused across shows, but a fresh model is built on every show so the rows
        // match the library as it is now.
        if (view == null) {
            view = new PresetView(host, this);
        }
        PresetListModel model = new PresetListModel(library);
        // User presets arrive through this source after the library rows, and PresetListModel
        // shifts the indices it reports past those rows.
        model.attach((ValueSource) new PresetSource(store.getPresetSource(), 5));
        view.table.setRows(model);
        host.setContent(view);
    }

    @Override
    public void onHide() {
        if (view == null) {
            return;
        }
        // Only releases the view; it is kept so the next show can reuse it.
        view.release();
    }

    @Override
    public boolean onMenuItem(int id, MenuItem item) {
        switch (id) {
            case 37: { // new preset
                TextInputDialog dialog;
                (dialog = new TextInputDialog(screenManager, app)).title = "New preset";
                dialog.buttonText = "Save";
                dialog.setInputType(8);
                // The typed name goes to savePreset when the dialog is submitted.
                dialog.setOnSubmit(this::savePreset);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends one "sPrs" command of type 5 carrying the name and channelIndex, and always returns
     * true whatever the send does.
     */
    private boolean savePreset(String name) {
        PresetCommand command;

        (command = new PresetCommand()).type = 5;
        command.name = name;
        command.channel = channelIndex;
        store.mixer.getConnection().send("sPrs", command);

        return true;
    }

    @Override
    public void onCreateMenu(Handles menu) {
        menu.addItem(37, "New preset", "new", 0);
    }

    private void loadPreset(Row<Preset> row) {
        Preset preset = row.value;
        // The target is the channel's address index rather than channelIndex itself; both branches
        // below use it.
        int channelNumber = mixer.channels[channelIndex].address.index;
        if (preset.isUser()) {
            // User presets are recalled through the store, while library presets are sent as a
            // "dsp" message addressed by the built path; the page closes afterwards in either
            // case.
            store.recall(preset.getNumber(), (byte) 8, channelNumber);
        } else {
            CommandTarget message;
            (message = new CommandTarget()).path = PathBuilder.build(17, 7, channelNumber, 0, preset.getNumber());
            library.mixer.getConnection().send("dsp", message);
        }
        host.close();
    }

    @Override
    public void onItemSelected(int index, Object value) {
        Row row = (Row) value;
        Preset preset = (Preset) row.value;
        // Library presets cannot be edited, so they load without any popup.
        if (!preset.isUser()) {
            loadPreset(row); return;
        }

        ChoicePopup dialog = new ChoicePopup(screenManager);
        dialog.setOptions(new String[]{
                "Delete", "Load", "Overwrite"},
                (i) -> {
                    // Option 0 deletes and 1 loads; any other index, here only "Overwrite", falls
                    // to the default branch.
                    switch (i) {
                        case 0: { // delete
                            ConfirmDialog confirm;
                            (confirm = new ConfirmDialog(screenManager,
                                    "Delete preset " + preset.getName() + "?"))
                                    .setTitle("Delete preset?");
                            confirm.setPositiveButton("Yes", which -> {
                                // Deletion runs only after the user confirms; "No" has no handler
                                // and simply dismisses the dialog.
                                store.delete(preset);
                            });
                            confirm.setCancelButton("No", null);
                            confirm.show();
                            break;
                        }
                        case 1: { // load
                            loadPreset(row);
                            break;
                        }
                        default: { // overwrite
                            ConfirmDialog confirm;
                            (confirm = new ConfirmDialog(screenManager,
                                    "Overwrite preset " + preset.getName() + "?"))
                                    .setTitle("Overwrite preset?");
                            confirm.setPositiveButton("Yes", which -> {
                                // Overwrites the selected preset with the settings of the channel
                                // at channelIndex.
                                store.overwrite(preset, channelIndex);
                            });
                            confirm.setCancelButton("No", null);
                            confirm.show();
                            break;
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public void onItemAction(int row, int column, Object value) {

    }

    @Override
    public void onItemLongPress(int index, Object value) {
        // Loads any preset, user or library, with no popup or confirmation.
        loadPreset((Row<Preset>) value);
    }

    /**
     * Library rows are added once in the constructor, and the store source then reports its
     * indices starting from 0. Each callback adds offset to that index, so with 3 library presets,
     * a user preset inserted at source index 0 becomes row 3.
     */
    static final class PresetListModel extends LabeledListModel<Preset> {

        // number of library presets, added to indices reported by the source
        private final int offset;

        public PresetListModel(PresetLibrary library) {
            int count = 0;
            for (Preset preset : library.presets) {
                count++;
                add(toRow(preset));
            }
            offset = count;
        }

        private static Row<Preset> toRow(Preset preset) {
            // The three values fill the Name, Scope and Type columns of the table in that order.
            return createRow(preset, preset.getName(), preset.getScope(), preset.isUser() ? "User" : "A&H");
        }

        @Override
        public void onInserted(Preset preset, ValueSource source, int index, int count) {
            super.onInserted(preset, source, index + offset, count);
        }

        @Override
        public void onReplaced(Preset preset, Preset replacement, ValueSource source, int index) {
            super.onReplaced(preset, replacement, source, index + offset);
        }

        @Override
        public boolean onRemoved(Preset preset, ValueSource source, int index, int count) {
            return super.onRemoved(preset, source, index + offset, count);
        }

        @Override
        public Row<Preset> rowFor(Preset preset) {
            return toRow(preset);
        }
    }

    static final class PresetView extends ContentView {

        final Table<Row<Preset>> table;

        public PresetView(PageHost host, ChannelLibrary listener) {
            super(host);

            table = new Table<>(context);
            // Name gets a weight of 0.5 and Scope and Type 0.1 each, so Name is five times wider
            // than either of the others.
            table.setColumns(new Column[]{
                    new Column("Name", true, 0.5f),
                    new Column("Scope", true, 0.1f),
                    new Column("Type", true, 0.1f)
            });
            // Row selections are routed back to the page's SelectionListener methods.
            table.listener = listener;
            addChild(table);
        }

        @Override
        public void onLayout() {
            ListBuilder layout;
            (layout = new ListBuilder(2, Dimens.SPACING)).distribution = 1;
            table.setSize(-1.0f, -1.0f);
            layout.addChild(table);
            layout.getLayout();
            layout.layout(left, top, right, bottom);
        }
    }
}
