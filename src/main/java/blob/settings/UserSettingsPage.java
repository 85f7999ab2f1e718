/*
 * Lists saved settings presets in a table and lets the user choose which layers, called scopes, a
 * save, load or delete covers. The page keeps the chosen scope ids in one list that it stores with
 * its state, hands to ScopeSection and binds to each layer toggle, so flipping a toggle changes
 * what SaveAction, DeleteAction and loads act on. onShow builds the section and its table and
 * registers the page as the presets' listener; onClose unregisters it, disposes the view and
 * clears the list. Rows come from ScopeSection.loadItems, are turned into cells by rowMapper and
 * drawn by ScopeRow, and menu choices run through handleMenuAction.
 */
package blob.settings;

import blob.app.App;
import blob.param.ParamFactory;
import blob.control.ListMembershipProperty;
import blob.builders.SettingBuilder;
import blob.cells.IconCell;
import blob.act.TextLabel;
import blob.collections.Indexed;
import blob.table.Column;
import blob.columns.TableRow;
import blob.connection.ConnectedMixer;
import blob.containers.Panel;
import blob.containers.TypedPanel;
import blob.stage.ScreenManager;
import blob.ui3.ExportPopup;
import blob.ui3.SettingsImporter;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.validation.TextValidator;
import blob.flow.Flow;
import blob.flow.HeaderLayout;
import blob.flow.HorizontalFlow;
import blob.flow.VerticalFlow;
import blob.groups.GroupBox;
import blob.widget.Label;
import blob.widget.Widget;
import blob.app.App;
import blob.menu.Handles;
import blob.menustyle.MenuStyles;
import blob.mixers.DeviceModel;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.mixers.MixerRegistry;
import blob.mixers.ModelVariant;
import blob.model.NamedItem;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.app.LauncherScreen;
import blob.presets.SettingsEntry;
import blob.presets.SettingsStore;
import blob.config.ApplicationContext;
import blob.mix.MixService;
import blob.rows.Row;
import blob.rowdata.RowMapper;
import blob.settingitems.SettingItem;
import blob.errors.LoadException;
import blob.scopes.SaveException;
import blob.scopes.ScopeLayer;
import blob.scopes.SettingsListener;
import blob.session.Session;
import blob.account.AccountManager;
import blob.storage.AppFolder;
import blob.storage.StorageException;
import blob.storage.ZipUtil;
import blob.switches.LayerToggle;
import blob.table.DataTable;
import blob.table.TableScreen;
import blob.toast.Toast;
import blob.toggles.Toggle;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.util.MenuHost;
import blob.util.Strings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UserSettingsPage extends SettingsModule implements SettingsListener {

    /**
     * Ids of the layers in scope. The same list object is given to ScopeSection and bound to the
     * layer toggles, so it must be changed in place and never replaced.
     */
    private final List<Integer> scopeIds = new ArrayList<>();
    /**
     * The screen now shown; null before the first onShow and after onClose or rebuild.
     */
    private TableScreen<ScopeSection> scopeListView;
    private String filePath;
    /**
     * Made anew on every onShow from the current service; the import popup and the share action
     * use it.
     */
    private AccountManager settingsStore;

    public UserSettingsPage(LauncherScreen host) {
        super(host, 18);
    }

    @Override
    public final void restoreState(ApplicationContext props) {
        // The base state is restored before the page's own keys "file" and "sScopes", which
        // saveState writes under the same names.
        super.restoreState(props);
        filePath = props.getString("file", (String) null);
        // With no stored selection the array is empty, the list stays empty and onShow fills it
        // with the default layers.
        int[] scopes = props.getInts("sScopes", new int[0]);
        for (int scope : scopes) {
            scopeIds.add(scope);
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        screenManager.setTitle("User Settings");
        screenManager.showMessage("");

        // An empty list means no selection was restored or the page was closed since. Once filled,
        // later onShow calls made by rebuild keep the user's choice.
        if (scopeIds.isEmpty()) {
            // without a saved selection every non-optional layer is in scope
            SettingsStore presets = app.presets;
            // A set keeps each layer id once before the ids go into the list.
            Set<Integer> defaultIds = new HashSet<>();
            for (ScopeLayer layer : presets.layers()) {
                if (!layer.optional) {
                    defaultIds.add(layer.id);
                }
            }
            scopeIds.addAll(defaultIds);
        }

        // Needs screenManager and service, so it is built here rather than in the constructor.
        settingsStore = new AccountManager(screenManager, (MixService) service);

        ScopeSection sc = new ScopeSection(screenManager, app, settingsStore, settings);
        // Assigned before the toggles are bound so both the section and the toggles work on the
        // same list.
        sc.scopeIds = scopeIds;
        for (int i = 0; i < sc.layerRows.length; i++) {
            Toggle layerRow = sc.layerRows[i];
            // The toggle's earlier binding is disposed before it is bound to membership of its
            // layer id. With scopeIds [0, 2], the toggle for layer 2 shows on, and switching it
            // off removes 2 from the list.
            layerRow.dispose();
            layerRow.bind(new ListMembershipProperty(scopeIds, Integer.valueOf(sc.layers.get(i).id)));
        }
        // Loads the rows once the toggles are bound, so the first table shows the current presets.
        sc.presetTable.refresh();

        scopeListView = new TableScreen<>(screenManager, sc);
        screenManager.activate(scopeListView);
        // From now on onSettingsChanged is called on preset changes until onClose clears the
        // listener.
        app.presets.setListener(this);
    }

    @Override
    public final void onClose() {
        super.onClose();
        // presets may be null here, so the listener is only cleared when there is a store to clear
        // it on.
        if (app.presets != null) {
            app.presets.setListener((UserSettingsPage) null);
        }
        if (scopeListView != null) {
            scopeListView.dispose();
            scopeListView = null;
        }
        // Clearing makes the next onShow fall back to the default layers unless restoreState fills
        // the list again.
        scopeIds.clear();
    }

    @Override
    protected final void onStateReady() {
        // Without settings the section cannot be built, since ScopeSection reads them for the
        // persisted autosave toggle.
        if (settings == null) {
            return;
        }
        rebuild();
    }

    /**
     * Shows the page anew in place of the view it shows now.
     */
    private void rebuild() {
        // The old screen is disposed first because onShow always makes and activates a new
        // TableScreen and would otherwise leave the old one in place.
        if (scopeListView != null) {
            scopeListView.dispose();
            scopeListView = null;
        }
        onShow();
    }

    @Override
    public final void saveState(ApplicationContext props) {
        super.saveState(props);
        props.putString("file", filePath);
        // The list is written as a plain int array so restoreState can read it back with getInts.
        props.putIntArray("sScopes", scopeIds.stream().mapToInt(i -> i).toArray());
    }

    @Override
    public final void buildMenu(Handles menu) {
        // Item ids 1 and 2 are the ids handleAction dispatches on.
        menu.addItem(1, "New", "new", 0);
        menu.addItem(2, "Import", "import", 0);
    }

    @Override
    public final boolean handleAction(int itemId, Widget item) {
        if (itemId == 1) {
            PopupBuilder popupBuilder = new PopupBuilder(screenManager, screenManager.game.appBridge);
            TextValidator[] validators = SettingsStore.nameValidators();
            // only the first name validator is applied
            for (int i = 0; i <= 0; i++) {
                popupBuilder.addItem(validators[0]);
            }
            popupBuilder.title = "Save Settings";
            // The entered name is saved at once with scoped false over the scope ids of the
            // section now shown; the callback returns true whether or not the save worked, since
            // SaveAction reports errors itself.
            popupBuilder.build(newName -> {
                new SaveAction(screenManager, app, scopeListView.source, false, newName).onClick(0);
                return true;
            });
            return true;
        }
        if (itemId == 2) {
            // Result id 1 clears the popup's temp files; any other id calls checkout on the
            // account manager with no follow-up action.
            ExportPopup importPopup = new ExportPopup(screenManager, "Import Settings", id -> {
                if (id == 1) {
                    ExportPopup.clearTempFiles(screenManager);
                } else {
                    settingsStore.checkout(0, (Runnable) null);
                }
            });
            importPopup.show();
            return true;
        }
        return false;
    }

    @Override
    public final void onSettingsChanged() {
        // Preset changes can arrive after onClose has dropped the view, so the table is refreshed
        // only while one is shown.
        if (scopeListView != null) {
            scopeListView.source.presetTable.refresh();
        }
    }

    /**
     * Saves the current mixer's settings under a fixed name when clicked, using the owner's live
     * scope ids, then refreshes the owner's table. The click value is not used.
     */
    static final class SaveAction implements Attachable {

        private final ScopeSection owner;
        private final ScreenManager context;
        private final App host;
        private final String name;
        /**
         * Passed to presets.save as its fourth argument; menu saves pass true, the page's New item
         * passes false.
         */
        private final boolean scoped;

        SaveAction(ScreenManager context, App host, ScopeSection owner, boolean scoped, String name) {
            this.owner = owner;
            this.context = context;
            this.host = host;
            this.name = name;
            this.scoped = scoped;
        }

        @Override
        public final void onClick(int value) {
            // The mixer connected at click time is what gets saved, not the one connected when the
            // action was made.
            ConnectedMixer keySettings = host.network.current();
            try {
                host.presets.save(name, owner.scopeIds, keySettings, scoped, true);
            } catch (IOException | SaveException e) {
                // On failure the error is shown and the table is left as it was.
                MessageDialog.showError(context, "Save failed", e.getMessage()).show();
                return;
            }
            owner.presetTable.refresh();
        }
    }

    /**
     * Deletes a preset when clicked: the whole folder, or only the files of the owner's selected
     * scopes. Any IOException ends in an error dialog without a table refresh.
     */
    static final class DeleteAction implements Attachable {

        private final ScreenManager context;
        private final App host;
        private final SettingsEntry scope;
        private final boolean scopedOnly;
        private final ScopeSection owner;

        DeleteAction(ScreenManager context, App host, ScopeSection owner, SettingsEntry scope, boolean scopedOnly) {
            this.context = context;
            this.host = host;
            this.scope = scope;
            this.scopedOnly = scopedOnly;
            this.owner = owner;
        }

        @Override
        public final void onClick(int value) {
            try {
                if (scopedOnly) {
                    SettingsStore presets = host.presets;
                    List<Integer> selectedScopes = owner.scopeIds;
                    File folder = scope.folder.dir;
                    // A section with no scope list loses the whole folder even in scoped mode.
                    if (selectedScopes == null) {
                        SettingsStore.deleteFolder(folder);
                    } else {
                        // A missing folder or a plain file at that path is reported as an error
                        // rather than passed over.
                        if (!folder.exists() || !folder.isDirectory()) {
                            throw new IOException("Settings not found");
                        }
                        // fixed scopes are never removed; only the files of the selected scopes go
                        List<Integer> deletableScopes = new ArrayList<>(selectedScopes);
                        deletableScopes.removeAll(presets.fixedScopes);
                        for (int scopeId : deletableScopes) {
                            for (String fileName : presets.scopes.get(scopeId).fileNames()) {
                                File file = new File(folder, fileName);
                                // Files that are already gone are skipped, so a scope with only
                                // some of its files present still works.
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                } else {
                    SettingsStore.deleteFolder(scope.folder.dir);
                }
            } catch (IOException e) {
                MessageDialog.showError(context, "Delete failed", e.getMessage()).show();
                return;
            }
            owner.presetTable.refresh();
        }
    }

    /**
     * Gives the label key for layer ids 0 to 4 and null for any other id; the layer toggles and
     * the table's layer labels both use it.
     */
    static String keyForLayer(ScopeLayer layer) {
        if (layer.id == 0) {
            return "layers";
        }
        else if (layer.id == 1) {
            return "layout";
        }
        else if (layer.id == 2) {
            return "midi";
        }
        else if (layer.id == 3) {
            return "wing_ch_0102";
        }
        else if (layer.id == 4) {
            return "macros";
        }

        return null;
    }

    /**
     * One table entry: a preset, the session used to tell whether it is loaded, and whether it
     * belongs to the connected mixer, which decides the menu entries.
     */
    static final class ScopeItem implements NamedItem {
        public final SettingsEntry entry;
        public final Session session;
        public final boolean forCurrentMixer;

        ScopeItem(SettingsEntry entry, Session session, boolean forCurrentMixer) {
            this.entry = entry;
            this.session = session;
            this.forCurrentMixer = forCurrentMixer;
        }

        @Override
        public final String name() {
            return entry.name;
        }
    }

    /**
     * A table row whose first cell carries a play icon marking the loaded preset and whose last
     * cell shows which layers the preset holds.
     */
    static final class ScopeRow extends TableRow implements ChangeListener {

        private final LayerList layerIcons;
        private final IconCell activeIcon;
        private ValueModel<String> loadedName;

        public ScopeRow(ScreenManager context, int flags, Column[] columnTypes, List<ScopeLayer> layers) {
            super(context, flags);
            // Padding grows with the display scale, 2 units times Dimens.scale.
            padding = Dimens.scale * 2.0f;

            // The icon cell is the first child; bind relies on this order.
            activeIcon = new IconCell(context, "", "play", 1, 3);
            activeIcon.iconScale = 0.5f;
            addChild(activeIcon);

            // One text label per column between the first and the last, so the four columns here
            // give two labels, for Modified and Mixer.
            for (int i = 1; i < columnTypes.length - 1; i++) {
                addChild(new TextLabel(context, "", 1, 3));
            }
            // Added last so it fills the Content column.
            layerIcons = new LayerList(context, layers);
            addChild(layerIcons);
        }

        @Override
        public final void dispose() {
            super.dispose();
            if (loadedName != null) {
                // Stops loaded-name updates from reaching a disposed row.
                loadedName.removeListener(this);
            }
        }

        private void refreshSelection(String value) {
            // The icon is on only when this row's preset name equals the name now loaded; a null
            // value leaves it off.
            boolean isActive = ((ScopeItem) ((Indexed) ((Row) rowData).value).value()).name().equals(value);
            activeIcon.icon.setActive(isActive);
        }

        @Override
        public final void bind(ValueModel[] properties, Object userData) {
            Row row = (Row) userData;
            super.bind(properties, row);
            // properties[0] goes to the icon cell and each later property to the label at the same
            // child index, so there must be no more properties than labels plus one.
            activeIcon.bind(properties[0]);
            for (int i = 1; i < properties.length; i++) {
                ((TextLabel) children.get(i)).bindText(properties[i]);
            }
            ScopeItem scopeObj = (ScopeItem) ((Indexed) row.value).value();
            // LayerList holds its labels in the order of its layers, so label i stands for
            // layers.get(i) and lights up when the preset holds that layer id.
            for (int i = 0; i < layerIcons.layers.size(); i++) {
                layerIcons.children.get(i).setActive(
                        scopeObj.entry.scopes.contains(Integer.valueOf(layerIcons.layers.get(i).id)));
            }
            // The row follows the session's loaded name so the play icon moves when another preset
            // is loaded or this one is renamed.
            loadedName = scopeObj.session.currentName;
            loadedName.addListener(this);
            refreshSelection(loadedName.getValue());
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            refreshSelection((String) value);
        }
    }

    /**
     * A row of one label per layer, in the order of the given list, laid out side by side.
     */
    static final class LayerList extends TypedPanel<Label> {

        final List<ScopeLayer> layers;

        public LayerList(ScreenManager context, List<ScopeLayer> layers) {
            super(context);
            this.layers = layers;
            for (ScopeLayer value : layers) {
                addChild(new Label(context, keyForLayer(value)));
            }
        }

        @Override
        public final void onBoundsChanged() {
            // The flow is rebuilt on each bounds change, so labels always fill the current bounds.
            Flow row = new HorizontalFlow(0, 0.0f);
            for (Label icon : children) {
                row.add(icon);
            }
            row.build().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * The page's content: the autosave toggle, one toggle per layer, the Show all toggle and the
     * preset table. As the table's source it loads, maps, sorts and picks rows and handles row
     * menus.
     */
    static final class ScopeSection extends Panel implements DataTable.Source {

        private final App host;
        private final GroupBox saveLoadScope = new GroupBox(context, "Save/Load Scope", 1);
        private final Toggle showAllToggle = new Toggle(context, "Show all");
        final DataTable<ScopeItem> presetTable;
        private final AccountManager storeHandle;
        private final SettingItem autosaveRow;
        private final GroupBox crossMixerRow = new GroupBox(context, "Cross-Mixer");
        final List<ScopeLayer> layers;
        /**
         * Starts false, so at first only the connected mixer's presets are listed.
         */
        private final ValueModel<Boolean> showAllValue = ParamFactory.create(false);
        /**
         * Set by the page to its own selection list after construction; loads and actions read it
         * at the time they run.
         */
        List<Integer> scopeIds;
        /**
         * One toggle per layer, in the order of layers; the page rebinds each one to the scope
         * list.
         */
        final Toggle[] layerRows;


        public ScopeSection(ScreenManager context,
                            App host,
                            AccountManager storeHandle,
                            ApplicationContext appContext)
        {
            super(context);
            this.host = host;
            this.storeHandle = storeHandle;
            layers = host.presets.layers();

            // Persisted under "autosaveLayer" in the given context, so its value outlives the
            // page.
            autosaveRow = SettingBuilder.toggle("Autosave")
                    .persisted("autosaveLayer", appContext)
                    .description("Automatically saves/loads the settings as \"default\". When disabled, the last loaded app settings will be recalled when opening the app.\n" +
                            "Scope will always be ignored when automatically saving (all scopes be saved).")
                    .build(context);
            addChild(autosaveRow);

            layerRows = new Toggle[layers.size()];
            for (int i = 0; i < layerRows.length; i++) {
                ScopeLayer layer = layers.get(i);
                LayerToggle lr = new LayerToggle(context, keyForLayer(layer), layer.title);
                lr.layerId = layer.id;
                layerRows[i] = lr;
                saveLoadScope.addChild(lr);
            }
            addChild(saveLoadScope);

            showAllToggle.bind(showAllValue);
            crossMixerRow.addChild(showAllToggle);
            addChild(crossMixerRow);

            List<Column> columnTypes = new ArrayList<>();
            columnTypes.add(new Column("Name", true, 0.8f));
            columnTypes.add(new Column("Modified", true, 0.3f));
            columnTypes.add(new Column("Mixer", true, 0.3f));
            // Min and max width are both 100 times the scale, so the Content column has a fixed
            // width.
            Column contentColumn = new Column("Content", false, 0.1f);
            contentColumn.minWidth = Dimens.scale * 100.0f;
            contentColumn.maxWidth = Dimens.scale * 100.0f;
            columnTypes.add(contentColumn);

            presetTable = new DataTable<>(context, columnTypes, this);
            // Each row gets the section's layer list so its layer labels match the toggles above.
            presetTable.adapter.rowFactory = (context1, flags, columnTypes1) -> new ScopeRow(context1, flags, columnTypes1, layers);
            addChild(presetTable);

            // Turning Show all on or off reloads the rows through loadItems.
            showAllValue.addListener((value, source) -> presetTable.refresh());
        }

        @Override
        public final int selectedIndex(List data) {
            // Returns the index stored with the loaded preset's entry, and 0 when no entry has
            // that name or the list is empty.
            String selected = host.session.currentName.get();
            for (Indexed<ScopeItem> item : (List<Indexed<ScopeItem>>) data) {
                if (item.value().name().equals(selected)) {
                    return item.index;
                }
            }
            return 0;
        }

        @Override
        public final List<Indexed<ScopeItem>> loadItems() throws StorageException {
            Session gainSet = host.session;
            List<Indexed<ScopeItem>> items = new ArrayList<>();
            int index = 0;

            // With Show all on, presets of every known mixer model are listed; otherwise only the
            // connected mixer's presets.
            if (showAllValue.getValue()) {
                // collect the settings of every known mixer model, each folder only once
                File scopesFolder = host.storage.getStorage().dir;
                ConnectedMixer activePresetIdentifiers = host.network.current();
                int activeVariant = activePresetIdentifiers.variant;
                int activeType = activePresetIdentifiers.device.typeId();
                MixerRegistry uvMap = MixerModel.registry();
                // Several variants can share one descriptor id, and the set makes each folder be
                // read once; add returns false for an id already seen.
                Set<String> verifiedPaths = new HashSet<>();
                for (MixerFamily bank : uvMap.families) {
                    for (DeviceModel mt : bank.models) {
                        for (ModelVariant midiPreset : mt.variants()) {
                            String identifier = mt.variant(midiPreset.variant).descriptor().getId();
                            if (verifiedPaths.add(identifier)) {
                                File folder = new File(scopesFolder, identifier);
                                if (folder.exists()) {
                                    // Only the folder of the connected mixer's type and variant
                                    // gives entries marked for the current mixer; the rest get
                                    // Import instead of Load in the menu.
                                    boolean isActive = mt.typeId() == activeType && midiPreset.variant == activeVariant;
                                    AppFolder indexUnit = new AppFolder(folder);
                                    SettingsStore settingsList = new SettingsStore(indexUnit, host.presets);
                                    for (SettingsEntry scope : settingsList.entries()) {
                                        // index runs on across all folders, so each item has a
                                        // distinct index for selectedIndex.
                                        items.add(Indexed.of(new ScopeItem(scope, gainSet, isActive), index++));
                                    }
                                }
                            }
                        }
                    }
                }

                return items;
            } else {
                for (SettingsEntry scope : host.presets.entries()) {
                    // Every entry here belongs to the connected mixer.
                    items.add(Indexed.of(new ScopeItem(scope, gainSet, true), index++));
                }
                return items;
            }
        }

        @Override
        public final RowMapper<Indexed<ScopeItem>, Indexed<ScopeItem>> rowMapper() {

            return new RowMapper<Indexed<ScopeItem>, Indexed<ScopeItem>>() {
                @SuppressWarnings("unchecked")
                @Override
                public Row map(Object item) {
                    Indexed<ScopeItem> realItem = (Indexed<ScopeItem>) item;
                    Row row = new Row<>();
                    SettingsEntry scope = realItem.value().entry;
                    row.value = realItem;
                    // Three cells: name, modified time and mixer. The layer column is not a cell;
                    // ScopeRow fills it from the entry.
                    row.cells = new ValueModel[3];
                    row.cells[0] = ParamFactory.create(scope.name);
                    // modified is multiplied by 1000 as a long before formatting, so the product
                    // cannot overflow an int.
                    row.cells[1] = ParamFactory.create(Strings.formatDate(scope.modified * 1000L));
                    MixerModel channel = MixerModel.registry().find(scope.mixerId);
                    // The mixer cell shows the model name over the device name, and is empty when
                    // the registry does not know the entry's mixer id.
                    row.cells[2] = channel != null ? ParamFactory.create(channel.info().name + "\n" + scope.deviceName) : ParamFactory.create("");
                    return row;
                }
            };
        }

        @Override
        public final Handles contextMenu(Indexed item) {
            // Menu ids here match handleMenuAction: 0 Load or Import, 1 Save, 2 Delete, 3 Share, 4
            // Rename.
            boolean showContent = ((ScopeItem) item.value()).forCurrentMixer;
            Handles result = new Handles();
            if (showContent) {
                result.addItem(0, "Load", "folder", 0);
                result.addItem(1, "Save", "save", 0);
                result.addItem(4, "Rename", "labels", 0);
            } else {
                result.addItem(0, "Import", "import", 0);
            }
            result.addItem(2, "Delete", "trash", 0);
            result.addGroup("Util", MenuStyles.DEFAULT, 0).addItem(3, "Share", "export", 0);
            return result;
        }

        private void handleMenuAction(int id, ScopeItem item) {
            SettingsEntry scope = item.entry;
            if (id == 2) {
                // The positive button deletes everything; the cancel button, labelled "Scoped",
                // deletes only the files of the selected scopes.
                String message = "Delete all settings in '" + scope.name + "' or only scoped?";
                MessageDialog messageDialog = new MessageDialog(context, message);
                messageDialog.setTitle("Delete settings");
                messageDialog.setPositiveButton("All", new DeleteAction(context, host, this, scope, false));
                messageDialog.setCancelButton("Scoped", new DeleteAction(context, host, this, scope, true));
                messageDialog.show();
                return;
            } else if (id == 0) {
                if (item.forCurrentMixer) {
                    confirmLoad(scope, () -> {});
                } else {
                    // settings of another mixer are loaded and then saved under a new name
                    confirmLoad(scope, () -> new SaveAction(context, host, this, true, scope.name + "-imported").onClick(0));
                }
                return;
            } else if (id == 1) {
                MessageDialog messageDialog = new MessageDialog(context, "Overwrite settings " + scope.name + "?");
                messageDialog.setTitle("Save settings");
                // Saves over the preset with the same name; No does nothing.
                messageDialog.setPositiveButton("Yes", new SaveAction(context, host, this, true, scope.name));
                messageDialog.setCancelButton("No", null);
                messageDialog.show();
                return;
            } else if (id == 4) {
                // "default" is the name autosave uses, and renaming it is refused.
                if (scope.name.equals("default")) {
                    Toast.show(context, "Default can't be renamed", 0);
                    return;
                }
                PopupBuilder popupBuilder = new PopupBuilder(context, context.game.appBridge);
                TextValidator[] validators = SettingsStore.nameValidators();
                // only the first name validator is applied
                for (int i = 0; i <= 0; i++) {
                    popupBuilder.addItem(validators[0]);
                }
                popupBuilder.title = "Rename " + scope.name;
                popupBuilder.message = scope.name;
                popupBuilder.build(newName -> {
                    try {
                        SettingsStore presets = host.presets;
                        // Checked before the rename, since afterwards the folder and name no
                        // longer match the old ones.
                        boolean wasLoaded = scope.name.equals(presets.session.currentName.get());
                        // Names are cut to 40 characters before they pick the target folder.
                        String trimmedName = Strings.truncate(newName, 40);
                        File target = presets.folderFor(trimmedName);
                        // renameTo returns false rather than throwing, so failure is turned into
                        // an IOException and ends in the error dialog.
                        if (!scope.folder.dir.renameTo(target)) {
                            throw new IOException("Could not rename settings folder");
                        }
                        presets.setName(new AppFolder(target), trimmedName, false);
                        if (wasLoaded) {
                            // Keeps the session pointed at the renamed preset, so the play icon
                            // and selectedIndex still find it.
                            presets.session.currentName.set(trimmedName, presets);
                        }
                    } catch (IOException | SaveException e) {
                        MessageDialog.showError(context, "Rename failed", e.getMessage()).show();
                        // false on failure and true after a refresh tell the popup how the rename
                        // went.
                        return false;
                    }

                    presetTable.refresh();
                    return true;
                });
            } else if (id == 3) {
                new ExportPopup(context, "Share settings", new ExportPopup.ExportSource() {
                    @Override
                    public File createFile() throws IOException {
                        // The temp file is named from the preset name plus the importer's
                        // extension, and the preset folder is zipped into it.
                        File file = host.storage.tempFile(Strings.toFileName(scope.name) + SettingsImporter.extensionWithDot);
                        ZipUtil.zipTo(scope.folder.dir, new FileOutputStream(file), null, null);
                        return file;
                    }

                    @Override
                    public void export(File file, ExportPopup.TempFileCleaner cleaner) {
                        // The finished archive and the popup's cleaner are handed to the account
                        // manager.
                        storeHandle.importArchive(file, cleaner);
                    }
                }).show();
            }
        }

        private void confirmLoad(SettingsEntry scope, MenuHost then) {
            MessageDialog messageDialog = new MessageDialog(context, "Load settings " + scope.name + "?");
            messageDialog.setTitle("Load settings");
            messageDialog.setPositiveButton("Yes", i -> {
                // The load runs on the worker, not in the button callback, and the follow-up runs
                // there too, after the load.
                host.worker.post(() -> {
                    try {
                        // Loads only the scopes in the shared list at the time the worker runs.
                        host.presets.load(scope, scopeIds, true);
                        then.exec();
                    } catch (IOException | LoadException e) {
                        MessageDialog.showError(context, "Load failed", e.getMessage()).show();
                        return;
                    }
                });
            });
            messageDialog.setCancelButton("No", null);
            messageDialog.show();
        }

        @Override
        public final boolean matches(Object item) {
            // No filtering: every loaded item is shown.
            return true;
        }

        @Override
        public final Comparator<Row<Indexed<ScopeItem>>> comparator(int column, boolean desc) {
            if (column == 1) {
                // The Modified column sorts by the raw modified value, oldest first; other columns
                // use the adapter's comparator.
                return (h1, h2) -> (int) (((ScopeItem) ((Indexed) h1.value).value()).entry.modified
                        - ((ScopeItem) ((Indexed) h2.value).value()).entry.modified);
            }
            return presetTable.adapter.getComparator(column, desc);
        }

        @Override
        public final void onBoundsChanged() {
            HeaderLayout rows = new HeaderLayout(Dimens.spacing);
            // Below 570 times the scale in width, the three header groups do not fit on one line,
            // so the scope toggles get their own row.
            if (boundsWidth < 570 * Dimens.scale) {
                // narrow: autosave and cross-mixer share a row above the scope selection
                Flow row = new VerticalFlow(0, Dimens.spacing);
                Flow autosaveAndScopeRow = new HorizontalFlow(0, Dimens.spacing);
                autosaveAndScopeRow.add(autosaveRow);
                autosaveAndScopeRow.add(crossMixerRow);
                row.add(autosaveAndScopeRow.build());
                row.add(saveLoadScope);
                rows.setHeader(row.build());
            } else {
                Flow saveLoadRow = new HorizontalFlow(0, Dimens.spacing);
                saveLoadRow.add(autosaveRow);
                saveLoadRow.add(saveLoadScope);
                saveLoadRow.add(crossMixerRow);
                rows.setHeader(saveLoadRow.build());
            }
            // The table takes the space left below the header.
            rows.body = presetTable;
            rows.build().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        @Override
        public final void onItemMenu(int menuId, NamedItem item) {
            handleMenuAction(menuId, (ScopeItem) item);
        }

        @Override
        public final void onItemClick(NamedItem item) {
            // A plain click acts as menu id 0, so it loads a preset of the current mixer and
            // imports one of another mixer.
            handleMenuAction(0, (ScopeItem) item);
        }
    }
}
