package blob.settings;

import blob.mix.MixService;
import blob.button.Button;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.mixers.FlowLayout;
import blob.binding4.BoundProperty;
import blob.diagnostics.DumpingStream;
import blob.ui3.ChoicePopup;
import blob.ui3.TextPopup;
import blob.prefs.SettingsException;
import blob.texcache.LocaleEntry;
import blob.fontcache.Constants;
import blob.fontcache.FontLibrary;
import blob.storage.StorageException;
import blob.app.LauncherScreen;
import blob.app.RescaleListener;
import blob.lists.ItemList;
import blob.support.TraceWrapper;
import blob.catalog.Brand;
import blob.mixer.MixerFamily;
import blob.zf.ChannelFactory;
import blob.toast.Toast;
import blob.options.Option;
import blob.ef.FloatParam;
import blob.platform.Platform;
import blob.platform.PlatformInfo.PlatformType;
import blob.config.ApplicationContext;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.executors.BackgroundExecutors;
import blob.menu.Handles;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.validate.RangeValidator;
import blob.widget.Widget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the app-wide settings. Edits go to a copy of globalSettings and are loaded back into
 * the live settings only through reloadSettings.
 */
public final class NetworkSettingsPage extends Screen {
	
	private FlowLayout settingsView;
	private ApplicationContext settings;
	
	public NetworkSettingsPage(LauncherScreen launcher) {
		super(launcher, 44);
	}
	
	@Override
	public boolean isRestartRequired() {
		return false;
	}
	
	@Override
	public void buildMenu(Handles handles) {
		// Tab 1 is handled in handleAction, which switches to screen 43, the id InterfacesPage
		// passes to its super constructor.
		handles.addItem(1, "Network", Constants.EMPTY, 0);
	}
	
	@Override
	public boolean handleAction(int tabId, Widget el) {
		if (tabId == 1) {
			final int id = 43;
			screenManager.showNow(screenManager.getScreen(id));
			return true;
		}
		return super.handleAction(tabId, el);
	}
	
	@Override
	public void onShow() {
		screenManager.setTitle("Setup");
		screenManager.showMessage("Global settings");
		// Bound items write into this copy, not into globalSettings. Until reloadSettings loads it
		// back, the running app does not see the edits.
		settings = ((MixService) service).device.copy();
		rebuildView();
	}
	
	/**
	 * The old view is disposed before a new one is built. The view is rebuilt after a font change
	 * so every row is recreated with the new font.
	 */
	void rebuildView() {
		if (settingsView != null) {
			settingsView.dispose();
		}
		
		ConfigGroup items = buildSettingsItems(settings);
		settingsView = new FlowLayout(screenManager, items);
		screenManager.activate(settingsView);
	}
	
	@Override
	public void onClose() {
		// If no view was ever built, nothing was edited, so exit skips the dispose and the save.
		if (settingsView == null) {
			return;
		}
		
		settingsView.dispose();
		// Leaving by another way than Back (the Network entry, a closed window) keeps the edits too.
		reloadSettings();
		// The save runs on app.tasks, so leaving the screen does not wait on file I/O, and
		// failures surface only as a toast. Only globalSettings is written; edits held in the copy
		// reach it through reloadSettings.
		((MixService) service).msgQueue.execute(() -> {
			try {
				((MixService) service).device.save();
			}
			catch (IOException e) {
				Toast.show(screenManager, "Could not save settings: " + e.getMessage(),
						0);
			}
		});
	}
	
	private ConfigGroup buildSettingsItems(ApplicationContext source) {
		
		ConfigGroup group = new ConfigGroup();
		ConfigSection section;
		
		ConfigSection general = new ConfigSection("General");
		group.add(general);
		
		// The update branch and close confirmation rows exist only on desktop.
		if (Platform.getType() == PlatformType.Desktop) {
			ConfigItem.ChoiceItem branch = ConfigItem.choice("Update branch");
			// These values are stored under "updateBranch", with -1 meaning no updates.
			branch.options = new Option[]{
					Option.of("Release", 0),
					Option.of("Beta", 1),
					Option.of("Alpha", 2),
					Option.of("None", -1)
			};
			general.addItem(branch
					.describe("Configures which app branch should be used for updating the app.")
					.bind("updateBranch", source)
			);
			general.addItem(ConfigItem.toggle("Close confirmation")
					.describe("Shows a confirmation dialog before closing the app")
					.bind("closeConfirm", source)
			);
		}
		
		LocaleEntry[] fonts = FontLibrary.listFonts();
		// An empty id is looked up when no font is stored. currentFont is dereferenced without a
		// null check, so find has to return a descriptor for any id.
		LocaleEntry currentFont = FontLibrary.findFont(
				source.getString("font", ""));
		general.addItem(ConfigItem.button("Font",
				currentFont.name,
				k -> new FontChooser(screenManager, fonts, currentFont,
						(i, f) -> {
							
							// The font id goes into the copy and is loaded into globalSettings
							// before the graphics are recreated. The view is rebuilt only after
							// the recreation step, so it picks up the new font.
							source.put("font", f.id);
							reloadSettings();
							recreateGraphics(() -> {
								rebuildView();
							});
							
						}).show()
		)
				.describe("Defines the font that should be used when rendering text.\nDepending on the font, different language characters are supported.")
				.setSize(Dimens.unit * 2, Dimens.rowHeight)
		);
		
		// The slider covers 0.25 to 3.00 in steps of 0.1.
		FloatParam uiScale = new FloatParam(0.25f, 3.00f, 0.1f, "", 1, "Scale") {
			@Override
			public float toNormalized(float value) {
				return valueToNormalized(value);
			}
			
			@Override
			public float fromNormalized(float value) {
				return normalizedToValue(value);
			}
		};
		uiScale.defaultValue = 1f;
		String suffix = uiScale.getUnit();
		ConfigItem.SliderItem scaleItem = new ConfigItem.SliderItem(uiScale);
		scaleItem.suffix = suffix;
		general.addItem(scaleItem
				.describe("Changes the size of the UI")
				.bind("uiScale", source)
		);
		
		ConfigItem.ChoiceItem scrollMode = ConfigItem.choice("Scroll mode");
		scrollMode.options = new Option[]{
				Option.of("Default", 0),
				Option.of("Inverted", 1),
				Option.of("Disable", 2)
		};
		general.addItem(scrollMode
				.describe("Defines how the mouse-wheel scrolling should behave\nThis can be also used for touchpad's scroll gesture")
				.bind("scrollMode", source)
		);
		
		section = new ConfigSection("Restricted Access");
		group.add(section);
		
		section.addItem(ConfigItem.toggle("Allow bus processing")
				.describe("Allows access to the bus processing in restricted access mode")
				.bind("busProcessing", source)
		);
		section.addItem(ConfigItem.toggle("Show bus Fader")
				.describe("Show the bus fader in restricted mode?")
				.bind("busFader", source)
		);
		
		section = new ConfigSection("Autostart (pro feature)");
		group.add(section);
		
		ConfigItem.ChoiceItem autostartMixer = ConfigItem.choice("Autostart mixer");
		// "None" (-1) is always the first choice. After it comes one entry per model of every
		// brand, labelled brand and model on two lines and keyed by the model id.
		List<Option> mtypes = new ArrayList<>();
		mtypes.add(Option.of("None", -1));
		Brand[] brands = MixerFamily.createBrands().brands;
		for (Brand brand : brands) {
			for (MixerFamily mt : brand.models) {
				mtypes.add(Option.of(brand.name + '\n' + mt.name, mt.getModelId()));
			}
		}
		
		autostartMixer.options = mtypes.toArray(new Option[0]);
		section.addItem(autostartMixer
				.describe("Mixer model which should be selected on startup")
				.bind("autostartConsoleId", source)
		);
		section.addItem(ConfigItem.text("IP")
				.describe("IP address of the mixer. If empty the search will be used instead")
				.bind("autostartIp", source)
		);
		
		// The OSC and REST API sections are offered only on desktop.
		if (Platform.getType() == PlatformType.Desktop) {
			section = new ConfigSection("API: OSC");
			group.add(section);
			section.addItem(ConfigItem.toggle("Enable")
					.describe("Enables the OSC API at the given port.\nRefer to the manual for more details")
					.bind("apiOscEnable", source)
			);
			ConfigItem.NumberItem oscPort = ConfigItem.number("Port");
			// The lower bound keeps the port out of the privileged range up to 1024.
			oscPort.validator = new RangeValidator(1025, 65534);
			section.addItem(oscPort
					.describe("UDP port where mixing station receives OSC data")
					.bind("apiOscPort", source)
			);
			
			section = new ConfigSection("API: HTTP REST");
			group.add(section);
			section.addItem(ConfigItem.toggle("Enable")
					.describe("Enables the HTTP REST API at the given port.\nRefer to the manual for more details")
					.bind("apiRestEnable", source)
			);
			ConfigItem.NumberItem restPort = ConfigItem.number("Port");
			restPort.validator = new RangeValidator(1025, 65534);
			section.addItem(restPort
					.describe("TCP port where mixing station will accept requests")
					.bind("apiRestPort", source)
			);
		}
		
		section = new ConfigSection("Advanced");
		group.add(section);
		
		section.addItem(ConfigItem.toggle("Auto reconnect")
				.describe("Automatically tries to reconnect to the mixer if the connection has been lost")
				.bind("autoRecon", source)
		);
		
		section.addItem(ConfigItem.toggle("Ignore subnets")
				.describe("Disables the warning message if the mixer is in a different subnet")
				.bind("allowDifferentSubnet", source)
		);
		
		
		section = new ConfigSection("Filesystem");
		group.add(section);
		
		String rl = BackgroundExecutors.instance.getBasePath();
		
		{
			section.addItem(ConfigItem.label("Path: " + rl));
		}
		
		section = new ConfigSection("Development");
		group.add(section);
		
		section.addItem(ConfigItem.toggle("Skip sync")
				.describe("Skips the data sync during the connection handshake, for debug/dev only!")
				.bind("skipConsoleSync", source)
		);
		
		{
			// This toggle is not bound to the settings copy. It writes a static field directly, so
			// it takes effect at once and is not saved with the settings.
			ConfigItem item = ConfigItem.toggle("Disable rate limit");
			item.binding = new BoundProperty<Boolean>(
					() -> ChannelFactory.forceFallback,
					v -> {
						ChannelFactory.forceFallback = v;
					});
			
			section.addItem(item.describe("Disables the network rate limit, may cause issues on certain mixers\nFor development only!"));
		}
		section.addItem(ConfigItem.toggle("RM Dev")
				.bind("rmDev", source)
		);
		
		{
			ConfigItem item = ConfigItem.toggle("Packet capture");
			item.binding = new BoundProperty<Boolean>(
					() -> ChannelFactory.useWrapper,
					v -> {
						ChannelFactory.useWrapper = v;
						// The dump stream is reconfigured after every flip. A StorageException is
						// ignored, so the flag stays changed even if configuring fails.
						try {
							DumpingStream.configure(app.storage);
						}
						catch (StorageException e) {
						}
					});
			
			section.addItem(item.describe("Captures network traffic\nFor development only!"));
		}
		
		{
			// This uses the same pattern as packet capture: a static flag plus a dump stream
			// reconfigure, with nothing stored in the settings.
			ConfigItem item = ConfigItem.toggle("Midi capture");
			item.binding = new BoundProperty<Boolean>(
					() -> TraceWrapper.enabled,
					v -> {
						TraceWrapper.enabled = v;
						try {
							DumpingStream.configure(app.storage);
						}
						catch (StorageException e) {
						}
					});
			
			section.addItem(item.describe("Captures network traffic\nFor development only!"));
		}
		
		
		section = new ConfigSection("Display");
		group.add(section);
		
		for (String info : ((LauncherScreen)app).displayInfo.getLines()) {
			section.addItem(ConfigItem.label(info));
		}
		
		return group;
	}
	
	@Override
	public boolean onBackPressed() {
		// The old scale must be read before reloadSettings overwrites it. A changed scale
		// recreates the graphics and navigates back, returning true without posting the event or
		// calling super.applyChanges.
		float prevScale = ((MixService) service).device.uiScale;
		
		reloadSettings();
		if (((MixService) service).device.uiScale != prevScale) {
			// Rebuild graphics
			recreateGraphics(screenManager::navigateBack);
			return true;
		}
		
		((MixService) service).bus.dispatch(9, app.getState(),
				this);
		return super.onBackPressed();
	}
	
	/**
	 * Loads the edited copy into the live settings. A SettingsException is ignored, leaving
	 * globalSettings as load left it.
	 */
	private void reloadSettings() {
		try {
			((MixService) service).device.load(settings, false);
		} catch (SettingsException e) {
		}
	}
	
	/**
	 * Shows a wait popup, then runs the listener later via the launcher. The popup is dismissed
	 * before the listener runs.
	 */
	private void recreateGraphics(RescaleListener listener) {
		TextPopup loading = new TextPopup(screenManager);
		loading.setTitle("Recreating graphics");
		loading.setLabel("Please wait...");
		loading.show();
		((LauncherScreen) app).post(() -> {
			loading.hide();
			listener.rescaled();
		});
	}

	@Override
	public int getTitleId() {
		return 0;
	}
	
	/**
	 * Popup listing every font, with the current one selected by id. Each button index equals its
	 * position in fonts, which is how onClick maps back to a descriptor.
	 */
	static final class FontChooser extends ChoicePopup {
		private final ClickHandler<LocaleEntry> handler;
		private final LocaleEntry[] fonts;
		
		public FontChooser(ScreenManager manager,
				LocaleEntry[] fonts,
				LocaleEntry currentFont,
				ClickHandler<LocaleEntry> handler) {
			
			super(manager);
			
			setTitle("Font");
			this.fonts = fonts;
			this.handler = handler;
			for (int i = 0, fontsLength = fonts.length; i < fontsLength; i++) {
				LocaleEntry fd = fonts[i];
				Button buttonView = new Button(manager, fd.toString());
				buttonView.target = this;
				buttonView.updateState(fd.id.equals(currentFont.id));
				buttonView.index = i;
				buttonView.target = this;
				content.add(buttonView);
			}
		}
		
		@Override
		public void onClick(int index) {
			// The handler runs before the popup is dismissed.
			handler.onClick(index, fonts[index]);
			hide();
		}
	}
}
