/*
 * Shows the start screen that lists saved mixer entries and lets the user add, edit, configure or
 * connect to one, with setup and help menus. On show it subscribes to bus event 3, rebuilds the
 * list panel and, once per run, tries to autostart a mixer taken from a route overlay or from the
 * device's autostart console id and address. Panel clicks arrive through onClick and
 * onMixerAction, which route by button code to an edit dialog, the license screen, the
 * configurator or the discovery screen, checking license status first. The nested MixerEditScreen
 * popup edits one entry's name and session settings and passes the result to a callback. onClose
 * unsubscribes and queues a save of the device settings.
 */
package blob.mixer5;

import blob.platform.PlatformInfo.PlatformType;
import blob.platform.host.Browser;
import blob.platform.Platform;
import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.app.AppController;
import blob.app.LauncherScreen;
import blob.connect.DiscoveryScreen;
import blob.app.App;
import blob.mix.MixService;
import blob.hostbase.HostBase;
import blob.button.Button;
import blob.textinput.TextPrompt;
import blob.act.TextLabel;
import blob.license.LicenseContext;
import blob.license.MixerConfigurator;
import blob.ui2.KeyModifierTracker;
import blob.ui2.SecretModeDialog;
import blob.ui2.TrialTimeoutHandler;
import blob.browser.AboutDialog;
import blob.screen.Screen;
import blob.services.ScreenServices;
import blob.stage.ScreenManager;
import blob.fontcache.Constants;
import blob.copypaste.ProcessorFactory;
import blob.menu.Handles;
import blob.license.LicenseStatus;
import blob.ui3.BackupExportSource;
import blob.ui3.ExportPopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.ui3.RestorePanel;
import blob.defer.EventBridge;
import blob.mixers.AccessSettingsPanel;
import blob.control.MixerController;
import blob.widget.Widget;
import blob.toast.Toast;
import blob.model2.ValueModel;
import blob.api.ApiException;
import blob.service.NamedInterval;
import blob.param.ParamFactory;
import blob.catalog.Brand;
import blob.mixer.MixerFamily;
import blob.settings.ControllerSettings;
import blob.settings5.RouteSettings;
import blob.settings7.GlobalSettings;
import blob.settings7.MixerConfig;
import blob.settings7.MixerEntry;

import java.io.IOException;

public class MixerScreen extends Screen implements MixerController, EventBridge.EventListener {

	/**
	 * Taken from the launcher's platform in the constructor; it supplies the autostart route
	 * overlay and the version shown in the panel status.
	 */
	private final AppController settingsStore;
	/**
	 * Replaced on every initPanel call; the old instance is disposed first, so only one list panel
	 * is live at a time.
	 */
	private blob.mixers.MixerScreen mixerPanel;
	/**
	 * Key code 32 together with alt opens the secret-mode prompt and consumes the key; every other
	 * key returns false and is passed on.
	 */
	private final KeyModifierTracker hotkeys = new KeyModifierTracker((keyCode, shift, alt) -> {
		if (keyCode == 32 && alt) {
			new SecretModeDialog(screenManager).showSecretPrompt();
			return true;
		}
		return false;
	});

	public MixerScreen(LauncherScreen screen) {
		super(screen, 1);
		flags = 4;
		settingsStore = screen.getPlatform();
	}

	@Override
	public final boolean canBeClosed() {
		return false;
	}

	@Override
	public void onShow() {
		screenManager.setTitle("Mixing Station");
		screenManager.showMessage(null);
		((MixService) service).bus.subscribe(3, this);
		// The panel is built before the autostart check, so the list is shown even when autostart
		// returns early.
		initPanel();
		try {
			// Autostart runs only once per application run
			if(GlobalSettings.autostartDone)
				return;

			// An overlay route with a name wins; otherwise a route is built from the device's
			// autostart settings, and a negative console id means no autostart, so the method
			// returns.
			RouteSettings route;
			if((route = settingsStore.getOverlay()) == null || route.name == null) {
				route = new RouteSettings();
				int consoleId = ((MixService) service).device.autostartConsoleId;
				String label = ((MixService) service).device.autostartIp;
				if(consoleId < 0)
					return;

				var mixer = HostBase.createForType(consoleId);
				route.name = mixer.defaultName();
				// An empty address becomes null, so the entry gets no host rather than an empty
				// one.
				if (label != null && label.isEmpty()) {
					label = null;
				}
				route.label = label;
			}

			// Finds the first family across all brands whose name equals route.name ignoring case;
			// a route name "abc" matches a model named "ABC". If none matches, nothing starts and
			// autostartDone stays false, so the next onShow tries again.
			var brands = MixerFamily.createBrands();
			String mixerName = route.name;
			MixerFamily selected = null;
			out:
			for (Brand brand : brands.brands) {
				for (MixerFamily mixer : brand.models) {
					if (mixerName.equalsIgnoreCase(mixer.getName())) {
						selected = mixer;
						break out;
					}
				}
			}

			if(selected != null) {
				((LicenseContext) context).setHost(HostBase.createForType(selected.getModelId()));
				MixerEntry entry = new MixerEntry();
				entry.id = selected.getModelId();
				entry.host = route.label;
				var settings = ((MixService) service).device.mixerHistory;
				int type = selected.getModelId();
				// Mixes and options of the first history entry with the same model id are copied
				// into the new entry, so an autostarted session keeps earlier settings without
				// changing the history.
				MixerEntry previous = settings.entries.stream().filter(e -> e.id == type).findFirst().orElse(null);
				if(previous != null) {
					entry.mixes.addAll(previous.mixes);
					entry.options.putAll(previous.options);
				}
				// Set only once a mixer was found, right before discovery opens.
				GlobalSettings.autostartDone = true;
				openDiscovery(entry);
			}
		} catch (IOException e) {
			Toast.show(screenManager, "Autostart failed: " + e.getMessage(), 1);
		}
	}

	private void initPanel() {
		MixerConfig config = ((MixService) service).device.mixerHistory;
		// The processor factory is created on first use and then kept in the shared license
		// context.
		if(((LicenseContext) context).processors == null) {
			((LicenseContext) context).processors = new ProcessorFactory.DefaultProcessorFactory(new ScreenServices((LauncherScreen) app));
		}
		NamedInterval placeholder = settingsStore.getVersion();
		if (mixerPanel != null) mixerPanel.dispose();
		// Status is read before the panel is built; code 2 carries an error whose message is shown
		// after the new panel is activated.
		var licenseStatus = ((LicenseContext) context).getController().getStatus();
		mixerPanel = new blob.mixers.MixerScreen(screenManager, config, this, this, this);
		mixerPanel.showStatus(placeholder);
		screenManager.activate(mixerPanel);
		if(licenseStatus.code == 2) {
			MessageDialog.showError(screenManager, "License restore", licenseStatus.error.getMessage()).show();
		}
	}

	@Override
	public final boolean acceptsKey(int keyCode) {
		return hotkeys.handleKeyDown(keyCode);
	}

	@Override
	public final boolean handlesKey(int keyCode) {
		// Key-up always reports the key as handled after updating the tracker's modifier state.
		hotkeys.handleKeyUp(keyCode);
		return true;
	}

	@Override
	public final void onClose() {
		((MixService) service).bus.unsubscribe(3, this);
		((MixService) service).msgQueue.post(() -> {
			try {
				((MixService) service).device.save();
			} catch (IOException e) {
				Toast.show(screenManager, "Could not save settings: " + e.getMessage(), 0);
			}
		});
	}

	@Override
	public final boolean showWizard() {
		new SecretModeDialog(screenManager).showSecretPrompt();
		return true;
	}

	@Override
	public void onClick(int id) {
		// -1 shows a resource message; any other id is taken as a console type id and opens a
		// new-entry editor.
		if(id == -1) {
			screenManager.showMessage(screenManager.getString(77));
		} else
			openEditor(id);
	}

	/**
	 * Button codes: 6 edits the entry, 4 handles licenses, 2 opens the configurator, 1 and 5
	 * connect; any other code only sets the license host.
	 */
	public final void onMixerAction(int button, MixerEntry selected) {
		if(button == 6) {
			var dialog = new MixerScreen.MixerEditScreen(screenManager, selected,
					(id, ig) -> ((MixService) service).device.mixerHistory.entries.remove(selected),
					(id, entry) -> {
						if(id == 1)
							onMixerAction(1, entry);
					});
			// Closing the dialog always rebuilds the panel, so deletions and renames appear.
			dialog.setCloseListener(sth -> initPanel());
			dialog.show();
			return;
		}
		else if(button == 4) {
			var licenseStatus = getLicenseStatus();
			// Code 2 offers a retry or the license screen, code 0 means licenses are still
			// loading, and any other code opens the license screen directly.
			if(licenseStatus.code == 2) {
				new MessageDialog(screenManager, "Loading your licenses has failed:\n" + licenseStatus.error.getMessage())
						.setCancelButton("Retry", id -> ((LicenseContext) context).getController().start())
						.setPositiveButton("Open licenses", id -> screenManager.showNow(((LicenseContext) context).getScreen(53)))
						.setTitle("License restore")
						.show();
				return;
			}
			if(licenseStatus.code == 0) {
				new MessageDialog(screenManager, "Your licenses are being loaded, please wait")
						.setPositiveButton("Ok", null)
						.setTitle("License restore")
						.show();
				return;
			}
			screenManager.showNow(((LicenseContext) context).getScreen(53));
			return;
		}

		((LicenseContext) context).setHost(HostBase.createForType(selected.id));
		if(button == 2) {
			ControllerSettings settings = selected.getControllerSettings();
			// The device-wide bus processing setting replaces the entry's value before the
			// configurator starts.
			settings.busConfig.processing = ((MixService) service).device.busProcessing;
			var dialog = new MixerConfigurator(screenManager, (App) app, (LicenseContext) context, settings);
			dialog.start();
		} else if(button == 1 || button == 5) {
			// Without a pro license the user picks buying a license or trial mode; trial installs
			// a fresh timeout handler, clears its expired flag and kicks its timer before
			// discovery opens.
			if(!((LicenseContext) context).isPro()) {
				var dialog = new MessageDialog(screenManager, "No license for this mixer found.\nYou can continue in trial mode, which will disconnect after 10 minutes.");
				dialog.setTitle("License missing");
				dialog.setPositiveButton("Buy/import license", id -> screenManager.showNow(((LicenseContext) context).getScreen(53)));
				dialog.setCancelButton("Continue in trial mode", id -> {
					App current = this.app;
					current.trialTimeout = new TrialTimeoutHandler(current);
					TrialTimeoutHandler timeout = current.trialTimeout;
					timeout.expired = false;
					timeout.trialTimer.kick();
					openDiscovery(selected);
				});
				dialog.show();
				return;
			}
			openDiscovery(selected);
		}
	}

	private void openDiscovery(MixerEntry entry) {
		screenManager.showNow(new DiscoveryScreen((LauncherScreen)app, entry));
	}

	@Override
	public final void buildMenu(Handles menu) {
		ScreenManager m = screenManager;
		Handles settings = menu.addGroup("Setup", "gear", 0);
		settings.addItem(1, "Global", Constants.EMPTY, 0);
		settings.addItem(6, "Network", Constants.EMPTY, 0);
		settings.addItem(3, "Licenses", Constants.EMPTY, 0);
		Handles backup = settings.addGroup("Backup / Restore Settings", Constants.EMPTY, 0);
		backup.addItem(4, "Create Backup", Constants.EMPTY, 2);
		backup.addItem(5, "Restore", Constants.EMPTY, 2);
		if(Platform.getType() == PlatformType.Desktop) {
			Handles others = settings.addGroup("Others", Constants.EMPTY, 0);
			if(m.game.supportsFullscreen())
				others.addItem(11, "Fullscreen (F11)", Constants.EMPTY, 0);
			others.addItem(10, "Close", Constants.EMPTY, 0);
		}
		Handles help = menu.addGroup("Help", Constants.EMPTY, 0);
		help.addItem(2, "Open Manual", Constants.EMPTY, 0);
		help.addItem(12, "About", Constants.EMPTY, 0);
	}

	@Override
	public final boolean handleAction(int id, Widget item) {

		if(id == 11) {
			// Guarded again, so toggling never runs on a game without fullscreen support.
			if(screenManager.game.supportsFullscreen())
				screenManager.game.toggleFullscreen();
			return true;
		} else if(id == 12) {
			var dialog = new AboutDialog(screenManager);
			dialog.show();
			return true;
		} else if(id == 10) {
			screenManager.navigateBack();
			return true;
		} else if(id == 4) {
			// Backup and restore each build their own RestorePanel; for backup it only provides
			// the export context and source.
			RestorePanel panel = new RestorePanel(screenManager);
			var dialog = new ExportPopup(panel.context, "Export backup to", new BackupExportSource(panel));
			dialog.show();
			return true;
		} else if(id == 5) {
			RestorePanel panel = new RestorePanel(screenManager);
			panel.showRestoreDialog();
			return true;
		} else if(id == 1) {
			screenManager.showNow(((LicenseContext) context).getScreen(44));
			return true;
		} else if(id == 6) {
			screenManager.showNow(((LicenseContext) context).getScreen(43));
			return true;
		} else if(id == 2) {
			Browser.open(((MixService) service).helper.manualUrl());
			return true;
		} else if(id == 3) {
			screenManager.showNow(((LicenseContext) context).getScreen(53));
			return true;
		}
		// Ids not handled here fall back to the base screen.
		return super.handleAction(id, item);
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final boolean hasTitleBar() {
		return false;
	}

	@Override
	public final boolean isUnlocked(MixerFamily brand) {
		return ((LicenseContext) context).getController().isLicensedFor(brand);
	}

	@Override
	public final LicenseStatus getLicenseStatus() {
		return ((LicenseContext) context).getController().getStatus();
	}

	@Override
	public final void onEvent(int eventId, Object sender, Object data) {
		// Only event 3, the one subscribed in onShow, rebuilds the panel.
		if(eventId == 3)
			initPanel();
	}

	/**
	 * Builds a blank entry for the console type and opens the editor in new mode with no delete
	 * callback, so no Delete item appears. On save the entry is stored in the history and the
	 * panel rebuilt; button 0 (Offline) then goes to the configurator via code 2, any other button
	 * connects via code 1.
	 */
	public final void openEditor(int consoleId) {
		HostBase mixer = HostBase.createForType(consoleId);
		MixerEntry entry = new MixerEntry();
		entry.id = mixer.getTypeId();
		MixerEditScreen dialog = new MixerEditScreen(screenManager, entry, null,
				(type, obj) -> {
					int button = type;
					((MixService) service).device.mixerHistory.save(obj);
					initPanel();
					if (button == 0) {
						onMixerAction(2, obj);
					} else {
						onMixerAction(1, obj);
					}
				});
		dialog.setupNewMode();
		dialog.show();
	}

	@Override
	public void onClick(int action, MixerEntry subject) {
		onMixerAction(action, subject);
	}

	/**
	 * Popup with a name row, the model's session settings panel and two save buttons; a successful
	 * save writes the trimmed name into the shared entry and passes the button code to the save
	 * callback, and Delete passes code 0 to the click handler.
	 */
	static final class MixerEditScreen extends PopupBase {
		private final AccessSettingsPanel pnlSettings;
		private final TextLabel txtName = new TextLabel(context, "Name:");
		private final TextPrompt tbName = new TextPrompt(context, "Name");
		/**
		 * Starts empty and is bound to tbName, so saveEntry reads what the user typed.
		 */
		private final ValueModel<String> vmName = ParamFactory.create("");
		private final MixerEntry entry;
		private final ClickHandler<MixerEntry> clickHandler;
		private final Button btnSave = new Button(context, "Save");
		private final Button btnSaveConnect = new Button(context, "Save & Connect");
		private final ClickHandler<MixerEntry> saveHandler;

		public MixerEditScreen(ScreenManager manager, MixerEntry entry, ClickHandler<MixerEntry> clickHandler, ClickHandler<MixerEntry> saveCallback) {
			super(manager);
			this.clickHandler = clickHandler;
			this.saveHandler = saveCallback;

			this.entry = entry;
			var mixer = HostBase.createForType(entry.id);
			setTitle("Edit entry");
			// A null name leaves the model at its empty start value.
			if(entry.name != null)
				vmName.update(entry.name, this);
			tbName.bind(vmName);
			// The settings panel comes from the host for the entry's model and is filled from the
			// entry.
			pnlSettings = mixer.createSession(manager);
			pnlSettings.updateFromServer(entry, mixer);
			// Both buttons call saveEntry; the indices 0 and 1 set here mark Save and Save &
			// Connect.
			btnSave.index = 0;
			btnSaveConnect.index = 1;
			btnSave.target = this::saveEntry;
			btnSaveConnect.target = this::saveEntry;
			addChild(txtName);
			addChild(tbName);
			addChild(pnlSettings);
			addChild(btnSave);
			addChild(btnSaveConnect);
		}

		public final void setupNewMode() {
			setTitle("New Mixer");
			btnSave.setText("Offline");
			btnSaveConnect.setText("Connect");
		}

		@Override
		public final void buildMenu(Handles menu) {
			// Delete is added only when a handler exists, so menuItemSelected never calls a null
			// handler for id 0.
			if(clickHandler != null)
				menu.addItem(0, "Delete", "trash", 0);
		}

		@Override
		public final void menuItemSelected(int id, Widget item) {
			if(id == 0) {
				clickHandler.onClick(0, entry);
				hide();
			} else {
				super.menuItemSelected(id, item);
			}
		}

		final void saveEntry(int button) {
			// If the settings panel rejects its values with ApiException, the popup stays open and
			// no callback runs.
			try {
				pnlSettings.save();
			} catch(ApiException ignored) {
				return;
			}
			// Trimming stores "  Stage  " as "Stage"; the popup hides before the callback runs.
			entry.name = vmName.getValue().trim();
			hide();
			saveHandler.onClick(button, entry);
		}

		@Override
		public final float fitWidth(float maxWidth) {
			// The panel's width plus 17 units of margin.
			return pnlSettings.getSize().x + 17.0f * Dimens.unit;
		}

		@Override
		public final float computeHeight(float w, float maxHeight) {
			// The panel's height plus three spacing units.
			return pnlSettings.getSize().y + Dimens.spacing * 3.0f;
		}

		@Override
		public final void layoutContent(float x, float y, float w, float h) {
			// A fresh dock layout is built on each call: label and prompt across the top at 0.7
			// spacing high, settings in the center, and the two buttons at the bottom, with Save &
			// Connect 1.5 button widths wide.
			DockLayout inner = new DockLayout(Dimens.gap),
					top = new DockLayout(Dimens.gap); {
				top.setLeft(txtName);
				top.center = tbName;
				top.setHeight(Dimens.spacing * 0.7f);
			} inner.setTop(top);
			inner.center = pnlSettings;
			SpacedLayout buttons = new ListLayout(2, Dimens.gap);
			btnSaveConnect.setWidth(Dimens.buttonWidth * 1.5f);
			buttons.addChild(btnSave);
			buttons.addChild(btnSaveConnect);
			inner.setBottom(buttons.getLayout());
			var layout = inner.getLayout();
			layout.layout(x, y, w, h);
		}
	}
}
