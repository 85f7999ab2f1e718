/*
 * A panel for choosing which channel strip preset a setting uses, where index 0 is "Global" and
 * the remaining entries are stored presets sorted by name. loadSettings must run first: it keeps
 * the settings context, builds the chooser and selects the saved preset. dispose writes the
 * selected preset's uuid, or null for Global, back into that context. Add creates a preset from
 * the default strip layout and Edit opens the selected one, both on screen 74.
 */
package blob.panel5;

import blob.app.App;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.button.IndexedButton;
import blob.editors.Chooser;
import blob.ui3.MessageDialog;
import blob.context.Context;
import blob.effect.Effect;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.editor2.LayoutManager;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.config.ApplicationContext;
import blob.strip8.ChannelProfile;
import blob.strip8.DefaultStripLayout;
import blob.strip8.StripItem;
import blob.editor.ChannelStripPresetScreen;
import blob.chstrip.ChStripController;
import blob.scene2.LayoutNode;
import blob.util.Strings;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelStripPanel extends Effect implements Attachable {
    private final Chooser header = new Chooser(context, "Channel strip settings");
    private final IndexedButton addButton = new IndexedButton(context, "Add", 0);
    private final IndexedButton editButton = new IndexedButton(context, "Edit", 1);
    /**
     * 0 is the Global entry; a value n above 0 selects presets.get(n - 1).
     */
    private final ValueModel<Integer> selectedIndex = ParamFactory.create(0);
    private final App presetStore;
    private List<ChannelProfile> presets;
    private ApplicationContext settings;

    public ChannelStripPanel(ScreenManager c) {
        super(c);
        presetStore = new Context(c).app;
        addChild(header);
        addChild(addButton);
        addChild(editButton);
        addButton.target = this;
        editButton.target = this;
        // Global cannot be edited, so Edit is enabled only for index 1 and above.
        selectedIndex.addListener((index, source) -> {
            editButton.setEnabled(index > 0);
        });
    }

    public final void loadSettings(ApplicationContext newSettings) {
        settings = newSettings;
        String savedUuid = newSettings.get("chStripSetting", (String) null);
        loadList();
        // First entry is the global setting, the rest are the stored presets
        String[] items = new String[presets.size() + 1];
        items[0] = "Global";
        for (int i = 0; i < presets.size(); i++) {
            items[i + 1] = presets.get(i).name;
        }
        header.dispose();
        header.bind(selectedIndex, items);

        if (savedUuid != null) {
            for (int i = 0; i < presets.size(); i++) {
                if (savedUuid.equals(presets.get(i).uuid)) {
                    selectedIndex.update(i + 1, this);
                    return;
                }
            }
        }
        // A null uuid, or one that no preset has, falls back to Global.
        selectedIndex.update(0, this);
    }

    @Override
    public final void dispose() {
        ChannelProfile preset = getSelectedPreset();
        if (preset == null) {
            // Global is stored as a null "chStripSetting".
            settings.put("chStripSetting", (String) null);
        } else {
            settings.put("chStripSetting", preset.uuid);
        }
        super.dispose();
    }

    @Override
    public final LayoutNode buildLayout() {
        SpacedLayout layout = new ListLayout(0, Dimens.spacing);
        header.setWidth(Dimens.cellWidth * 2);
        layout.addChild(header);
        layout.addChild(addButton);
        layout.addChild(editButton);
        return layout.getLayout();
    }

    @Override
    public final void onClick(int i) {
        if (i == 0) {
            int count = presetStore.layoutManager.chStripPanels.size();
            // The limit counts chStripPanels: once there are 30, Add shows an error instead of
            // creating another preset.
            if (count >= 30) {
                MessageDialog.showError(context, "Too many presets", "You're reached the preset limit, please remove old presets").show();
                return;
            }
            DefaultStripLayout layout = presetStore.mixer.stripLayouts.createDefault();
            ChannelProfile ch = new ChannelProfile(layout);
            // The preset's item list is rebuilt with a new StripItem made from each item of the
            // default layout.
            ch.settings.items.clear();
            for (StripItem item : layout.items) {
                ch.settings.items.add(new StripItem(item));
            }
            // The name uses the count of stored presets, so with three presets the new one is
            // "Custom-3".
            ch.name = "Custom-" + presetStore.layoutManager.chStrips.size();
            LayoutManager manager = presetStore.layoutManager;
            ch.uuid = Strings.uuid();
            // The preset and its controller are stored under the same new uuid, which is also the
            // key that openPresetEditor passes on.
            manager.chStrips.put(ch.uuid, ch);
            manager.chStripPanels.put(ch.uuid, new ChStripController(ch.settings, manager.host));
            // The presets list and chooser items are rebuilt only in loadSettings, so the new
            // preset is not selectable here until that runs again.
            openPresetEditor(ch);
        } else if (i == 1) {
            ChannelProfile profile = getSelectedPreset();
            if (profile == null) {
                return;
            }
            openPresetEditor(profile);
        }
    }

    private void openPresetEditor(ChannelProfile preset) {
        ChannelStripPresetScreen screen;
        (screen = (ChannelStripPresetScreen) context.getScreen(74)).presetUuid = preset.uuid;
        context.showNow(screen);
    }

    private ChannelProfile getSelectedPreset() {
        // Index 0 is the global entry
        int idx = selectedIndex.getValue() - 1;
        if (idx >= 0 && idx < presets.size()) {
            return presets.get(idx);
        }
        return null;
    }

    private void loadList() {
        this.presets = new ArrayList<>(presetStore.layoutManager.chStrips.values());
        // Sorting ignores case, so "beta" comes before "Gamma".
        Collections.sort(presets, (first, second) -> first.name.compareToIgnoreCase(second.name));
    }
}
