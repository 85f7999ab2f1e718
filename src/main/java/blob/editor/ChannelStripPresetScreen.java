/*
 * Edits one channel strip preset, found by the UUID stored under "pUuid". onShow looks the preset
 * up in the layout manager, maps its settings into an editable context, and activates a page with
 * the strip preview on the left and the settings form in the center. onClose writes that context
 * back into the preset's settings. The menu offers Delete, which removes the preset and its panel
 * controller after confirmation.
 */
package blob.editor;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.app.LauncherScreen;
import blob.mixer.rack.StripList;
import blob.adf.ConfigHeader;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.chstrip.ChStripController;
import blob.editor2.LayoutManager;
import blob.app.App;
import blob.mixers.FlowLayout;
import blob.ui3.MessageDialog;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.widget.Widget;
import blob.effect.Effect;
import blob.toast.Toast;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.binding4.BoundProperty;
import blob.mixer20.ChannelController;
import blob.strip8.ChannelProfile;

import java.util.ArrayList;

public final class ChannelStripPresetScreen extends Screen {
	/**
	 * Key into the layout manager's preset map, saved and restored under "pUuid" so the screen can
	 * be rebuilt from state.
	 */
	public String presetUuid = null;

	private ChannelProfile presetEntry;
	private PresetSettingsPage editor;
	private ApplicationContext presetData;


	public ChannelStripPresetScreen(LauncherScreen parent) {
		super(parent, 74);
	}

	@Override
	public final void restoreState(ApplicationContext state) {
		presetUuid = state.getString("pUuid", presetUuid);
	}

	@Override
	public final void onShow() {
		screenManager.setTitle("Channel Strip Preset");
		screenManager.showMessage((String) null);

		presetEntry = app.layoutManager.chStrips.get(presetUuid);
		// On a missing preset, editor stays unset, so onClose returns without writing anything
		// back.
		if (presetEntry == null) {
			Toast.show(screenManager, "Preset not found", 0);
			screenManager.navigateBack();
			return;
		}

		try {
			presetData = ConfigMapper.map(presetEntry.settings, false);
		} catch (ApiException e) {
			throw new RuntimeException(e);
		}

		editor = new PresetSettingsPage(screenManager, app, presetEntry, presetData);
		screenManager.activate(editor);
	}

	@Override
	public final void onClose() {
		if (editor == null)
			return;

		editor.dispose();
		if (presetData != null) {
			try {
				// write the edited values back but keep the current item list
				ArrayList items = new ArrayList<>(presetEntry.settings.items);
				ConfigSerializer.load(presetEntry.settings, presetData, false);
				presetEntry.settings.items.clear();
				presetEntry.settings.items.addAll(items);
			} catch (ApiException e) {
				throw new RuntimeException(e);
			}
		}
	}


	static final class PresetSettingsPage extends Effect {
		private final StripList stripControls;
		private final FlowLayout settingsPanel;

		public PresetSettingsPage(ScreenManager screenManager, App app, ChannelProfile presetEntry, ApplicationContext presetData) {
			super(screenManager);

			stripControls = new StripList(context);
			ChannelController channelController = app.channels;
			// The panel controller is looked up in a second map under the same preset UUID.
			ChStripController controller = app.layoutManager.chStripPanels.get(presetEntry.uuid);
			stripControls.bind(controller, channelController, app.config.userAppSettings);
			addChild(stripControls);

			ConfigGroup cfg = new ConfigGroup();
			{
				// Only one section is built; nameSection and section name the same object.
				ConfigSection nameSection, section = nameSection = new ConfigSection("Settings");
				{
					ConfigItem item = ConfigItem.text("Name");
					// The name field reads and writes presetEntry.name directly, so a rename takes
					// effect at once rather than in onClose.
					item.binding = new BoundProperty<>(() -> presetEntry.name, val -> presetEntry.name = val);
					section.addItem((ConfigItem.TextItem) item);
				}
				// Each edit of a generated item schedules a rebuild of the strip controls, keeping
				// the preview in step with the form.
				section.addItems(presetEntry.settings.createItems(presetData, chItemEdit -> stripControls.scheduleRebuild()));
				cfg.add(nameSection);
			}

			StripList.AddItemButton addItemBtn = new StripList.AddItemButton(screenManager, stripControls);
			settingsPanel = new FlowLayout(screenManager, cfg);
			settingsPanel.addChild(new ConfigHeader(screenManager, "Channel strip items"));
			settingsPanel.addChild(addItemBtn);
			addChild(settingsPanel);
		}

		@Override
		public final void onBoundsChanged() {
			// A fresh dock layout is built on each bounds change, with the strip fixed to the left
			// and the settings filling the center.
			DockLayout layout = new DockLayout(Dimens.spacing);
			layout.setLeft(stripControls);
			layout.center = settingsPanel;
			layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
	}

	@Override
	public final void buildMenu(Handles canvas) {
		canvas.addItem(100, "Delete", "trash", 0);
	}

	@Override
	public final boolean handleAction(int actionId, Widget source) {
		// 100 is the id given to the Delete item in buildMenu.
		if (actionId == 100) {
			new MessageDialog(screenManager, "Delete preset "+presetEntry.name+"?")
					.setPositiveButton("Yes", v -> {
						LayoutManager manager = app.layoutManager;
						ChannelProfile preset = presetEntry;
						// Both maps are keyed by the preset UUID, so the preset and its panel
						// controller are dropped together.
						manager.chStrips.remove(preset.uuid);
						manager.chStripPanels.remove(preset.uuid);
						screenManager.navigateBack();
					}).setCancelButton("No", null).setTitle("Delete preset?").show();
			return true;
		}
		return false;
	}

	@Override
	public final void saveState(ApplicationContext state) {
		state.putString("pUuid", presetUuid);
	}
}
