/*
 * Popup for browsing and applying effect presets for one FX rack, showing device presets and user
 * presets together in one filtered table. Nothing is loaded in the constructor. show checks that
 * both stores exist, fills the category drop-down from the rack's block categories, and wires
 * PresetList into a FilteredList driven by PresetMatcher and rendered by PresetRowFactory. Picking
 * a category updates selectedIndex, whose listener dataChanged retargets the matcher and refreshes
 * the filter. Selecting a device preset loads it at once, while a user preset opens a
 * Delete/Load/Overwrite menu; the New button saves under a typed name.
 */
package blob.aft;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.button.Button;
import blob.ac.NamedList;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.acv.DropDown;
import blob.adj.BasicListTable;
import blob.table.Column;
import blob.adj.ListTable;
import blob.table.SelectionListener;
import blob.rows.BoundRowList;
import blob.rows.Row;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.ui3.PopupBuilder;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.toast.Toast;
import blob.model2.ChangeListener;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.collections.FilteredList;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.ll.Preset;
import blob.ll.PresetStore;
import blob.ll.UserPresetList;
import blob.ll.UserPresetStore;

import java.io.IOException;
import java.util.List;

public final class FxLibraryView extends PopupBase implements Attachable, SelectionListener, ChangeListener
{

    private final PresetStore presetStore;
    private final UserPresetStore presetLibrary;
    /**
     * Zero-based rack number; the title shows it one-based, so index 0 appears as Rack 1.
     */
    private final int rackIndex;

    private final ListTable<Row<Preset>> presetList = new BasicListTable<>(context);
    private final Button newPresetButton = new Button(context, "new", "New preset");
    private final Chart fxIcon = new Chart(context);
    private final Chart categoryIcon = new Chart(context);
    private final TextLabel categoryLabel = new TextLabel(context, "Category");
    private final TextLabel fxLabel = new TextLabel(context, "FX");
    private final DropDown categorySelector = new DropDown(context);
    /**
     * Filled in show; dataChanged indexes it by drop-down position, so position i maps to
     * categories.get(i).
     */
    private List<NamedList<NodeEntry>> categories;
    private PresetMatcher presetMatcher;
    private FilteredList<Preset> presetSelector;
    /**
     * Holds the selected drop-down position; this view receives its changes through dataChanged.
     */
    private final ParamFactory<Integer> selectedIndex;
    protected final Context mixerView;

    public FxLibraryView(ScreenManager manager, int index, PresetStore presetStore, UserPresetStore presetLibrary)
    {
        super(manager);
        this.presetStore = presetStore;
        this.presetLibrary = presetLibrary;
        // Own context built from the manager, used in show only to reach the app's channel
        // controller.
        mixerView = new Context(manager);

        rackIndex = index;
        setTitle("FX Library - Rack " + (index + 1));

        newPresetButton.target = this;

        presetList.setItemHeight(-1.0f);
        // Three columns, matching the three strings PresetRowFactory builds for each row: name,
        // category, and origin.
        presetList.setColumns(new Column[] { new Column("Name", true, 0.23f),
                                             new Column("FX Type", true, 0.1f),
                                             new Column("Type", true, 0.1f) });
        presetList.listener = this;

        addChild(newPresetButton);
        addChild(fxIcon);
        addChild(categoryIcon);
        addChild(categoryLabel);
        addChild(categorySelector);
        addChild(fxLabel);
        addChild(presetList);

        // Starts at 0, matching the first category that show applies as the initial filter.
        selectedIndex = ParamFactory.create(0);
        selectedIndex.addListener(this);
    }

    public void hideNewPresetButton()
    {
        newPresetButton.setVisible(false);
    }

    @Override
    public void show()
    {
        // If either store is null, the popup shows a toast and closes before any list or drop-down
        // entry is built.
        if (presetStore == null || presetLibrary == null)
        {
            Toast.show(context, "Not supported by firmware", 0);
            hide();
            return;
        }

        ChannelController controller = mixerView.app.controller;

        presetMatcher = new PresetMatcher(controller.fxProcessor, rackIndex);
        categories = controller.fxProcessor.blocks[rackIndex].getCategories();
        // Entries are added in list order, which keeps drop-down positions aligned with indices
        // into categories.
        for (NamedList category : categories)
        {
            categorySelector.addItem(category.name);
        }

        categorySelector.bind(selectedIndex);
        // The initial filter is the first category, in step with selectedIndex starting at 0;
        // get(0) needs at least one category.
        presetMatcher.presetName = categories.get(0).name;

        // User presets come from the library's folder and category, and device presets from the
        // store's current category; PresetList puts the device entries first.
        UserPresetList local = new UserPresetList(presetLibrary.getFolder(), presetLibrary.getCategory());
        PresetList presets = new PresetList(presetStore.getPresets(presetStore.getCategory()), local);
        presetSelector = new FilteredList<>(presets, presetMatcher);
        PresetRowFactory rows = new PresetRowFactory(categories);
        // The row factory is bound to the filtered list, not to the full PresetList, so only
        // matching presets become rows.
        rows.bindSource((EditableList)presetSelector);
        presetList.setRowAdapter(rows);
        super.show();
    }

    @Override
    public float fitWidth(float available)
    {
        // Takes 80% of the offered width, and computeHeight returns 80% of that width; for
        // example, 1000 available gives 800 wide by 640 high.
        return available * 0.8f;
    }

    @Override
    public float computeHeight(float available, float width)
    {
        return width * 0.8f;
    }

    @Override
    public void layoutContent(float x, float y, float width, float height)
    {
        Group group = new Group(1);

        CompositeLayout categoryRow = new CompositeLayout(categoryLabel,
                                                          categoryIcon,
                                                          categorySelector);
        categoryRow.sizeMode = 1;
        DockLayout dock = new DockLayout(Dimens.gap);
        // Checked on each layout, so after hideNewPresetButton the category row also takes the
        // space the button would have used.
        if (newPresetButton.isVisible()) {
            dock.setTop(newPresetButton);
        }
        dock.center = categoryRow.getLayout();
        // Weights 0.4 and 1.0 give the category block about 29% of the group and the preset table
        // about 71%.
        group.add(dock.getLayout(), 0.4f);

        CompositeLayout fxRow = new CompositeLayout(fxLabel,
                                                    fxIcon,
                                                    presetList);
        fxRow.sizeMode = 1;
        group.add(fxRow.getLayout(), 1.0f);

        group.getLayout().layout(x, y, width, height);
    }

    @Override
    public void onClick(int id)
    {
        // The id is ignored because the New button is the only control in this class that targets
        // this view.
        PopupBuilder popup = new PopupBuilder(context, context.game.appBridge);
        popup.title = "New preset";
        popup.buttonLabel = "Save";
        popup.addIcon(8);
        // The callback saves for this rack under the entered name, in the library's current
        // category.
        popup.build(name -> {
            presetLibrary.save(rackIndex, presetLibrary.getCategory(), name);
            return true;
        });
    }

    private void loadPreset(Row<Preset> preset)
    {
        Preset item = preset.value;
        PresetStore store;
        // User presets are loaded through the user library and all others through the device
        // store; both go through the PresetStore type.
        if (item.isUser())
        {
            store = presetLibrary;
        }
        else
        {
            store = presetStore;
        }
        try
        {
            store.load(item, rackIndex);
        }
        catch (IOException e)
        {
            // A failed load shows an error dialog with the exception message; the popup closes
            // whether or not the load worked.
            MessageDialog.showError(context, "Failed", "Could not load preset: " + e.getMessage()).show();
        }
        hide();
    }

    @Override
    public void onItemSelected(int position, Object value)
    {
        // A single selection loads a device preset directly. A user preset first opens a menu,
        // because it can also be deleted or overwritten.
        Row<Preset> preset = (Row<Preset>)value;
        Preset item = preset.value;
        if (!item.isUser())
        {
            loadPreset(preset);
            return;
        }

        ChoicePopup menu = new ChoicePopup(context);
        PopupBase popup = menu;
        // The choice index follows the option array: 0 is Delete, 1 is Load, and any other value
        // is Overwrite. Delete and Overwrite each wait for a Yes in a confirmation dialog.
        menu.setOptions(new String[] { "Delete", "Load", "Overwrite" }, choice -> {
            if (choice == 0) {
                MessageDialog dialog = new MessageDialog(context, "Delete preset " + item.getName() + "?");
                dialog.setTitle("Delete preset?");
                dialog.setPositiveButton("Yes", which -> {
                    presetLibrary.delete(item);
                });
                dialog.setCancelButton("No", null);
                dialog.show();
            }
            else if (choice == 1)
            {
                loadPreset(preset);
            }
            else
            {
                MessageDialog dialog = new MessageDialog(context, "Overwrite preset " + item.getName() + "?");
                dialog.setTitle("Overwrite preset?");
                dialog.setPositiveButton("Yes", which -> {
                    presetLibrary.overwrite(item, rackIndex);
                });
                dialog.setCancelButton("No", null);
                dialog.show();
            }
        });
        popup.show();
    }

    @Override
    public void onItemSwiped(int direction, int position, Object value)
    {
        Row<Preset> preset = (Row<Preset>)value;
    }

    @Override
    public void onItemActivated(int position, Object value)
    {
        // Activation loads both kinds of preset directly, skipping the user menu.
        loadPreset((Row<Preset>)value);
    }

    @Override
    public void dataChanged(Object value, Object source)
    {
        // The value is the bound selection index, which is also the position in categories.
        Integer index = (Integer)value;
        NamedList category = categories.get(index);
        // The selected category's name becomes the filter key, which PresetMatcher compares with
        // the name of the block found for each preset's FX type.
        presetMatcher.presetName = category.name;
        // Refreshing re-runs the matcher, so the table shows only presets of the newly chosen
        // category.
        presetSelector.refresh();
    }

    /**
     * Device presets followed by the user presets, kept in sync with the user list.
     */
    static final class PresetList extends ObservableList<Preset>
                                  implements ListEditListener
    {

        /**
         * Counted after the device loop, so it equals the number of device presets. A user preset
         * at position i in the user list sits at localCount + i here; for example, with 12 device
         * presets, user preset 2 is at index 14.
         */
        int localCount;
        private final ObservableList<Preset> localPresets;

        public PresetList(Iterable<? extends Preset> deviceEntries, UserPresetList localPresets)
        {
            for (Preset value : deviceEntries)
            {
                super.add(value);
            }
            localCount = size();
            this.localPresets = localPresets;
            for (Preset value : localPresets)
            {
                super.add(value);
            }
        }

        @Override
        public void addListener(ListEditListener<Preset> listener)
        {
            // Subscribes to the user list only while this list has listeners: it attaches on the
            // first listener and detaches, below, once the last one is removed.
            if (listeners.isEmpty()) {
                localPresets.addListener(this);
            }
            super.addListener(listener);
        }

        @Override
        public void removeListener(ListEditListener<Preset> listener)
        {
            super.removeListener(listener);
            if (listeners.isEmpty()) {
                localPresets.removeListener(this);
            }
        }

        @Override
        public void onRemove(Object preset, EditableList event, int startIndex, int count)
        {
            Preset removed = (Preset)preset;
            // The user-list index is shifted by localCount to reach the same preset in this
            // combined list.
            remove(localCount + startIndex);
        }

        @Override
        public void onReplace(Object original, Object replacement, EditableList event, int startIndex)
        {
            // A replacement in the user list is applied at the same offset, localCount +
            // startIndex.
            Preset previous = (Preset)original;
            Preset current = (Preset)replacement;
            set(localCount + startIndex, current);
        }

        @Override
        public boolean acceptItem(Object item, EditableList list, int startIndex, int count)
        {
            // A new user preset is appended at the end, after all existing device and user
            // entries.
            add((Preset)item);
            return false;
        }
    }

    static final class PresetRowFactory extends BoundRowList
    {

        private final List<NamedList<NodeEntry>> categoryList;

        public PresetRowFactory(List<NamedList<NodeEntry>> categoryList)
        {
            this.categoryList = categoryList;
        }

        @Override
        public Row toRow(Object value)
        {
            // The category column is the label of the first NodeEntry, searching all categories in
            // order, whose typeId equals the preset's FX type. The labelled break stops both loops
            // at that first match, and N/A remains when nothing matches.
            Preset preset = (Preset)value;
            int fxType = preset.getFxType();
            String category = "N/A";

            loop:
            for (NamedList entry : categoryList)
            {
                for (Object item : entry.items)
                {
                    NodeEntry node = (NodeEntry)item;
                    Option option = node;
                    if (node.typeId == fxType) {
                        category = (String)option.getLabel();
                        break loop;
                    }
                }
            }

            return createRow(preset, new String[] { preset.getName(),
                                                    category,
                                                    preset.isUser() ? "User" : "Acme" });
        }
    }

    static final class PresetMatcher implements FilteredList.Filter
    {

        private final int rackIndex;
        private final DeviceTable<?> channelMatch;
        String presetName;

        PresetMatcher(DeviceTable<?> channelMatch, int rackIndex)
        {
            this.rackIndex = rackIndex;
            this.channelMatch = channelMatch;
        }

        @Override
        public boolean matches(Object item)
        {
            Preset preset = (Preset)item;
            // Looks up the block this rack uses for the preset's FX type; a preset with no block
            // for this rack is always excluded.
            BlockIndex match = channelMatch.blockAt(rackIndex, preset.getFxType());
            if (match == null) {
                return false;
            }
            // A preset passes only when that block's name equals the selected category name; a
            // null presetName never matches, since equals(null) returns false.
            return match.getName().equals(presetName);
        }
    }

}
