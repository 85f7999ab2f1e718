/*
 * Builds the desktop main screen around the license manager, the exit prompt, incoming app URLs
 * and the REST/OSC API services. initialize creates and starts the license manager, shows the
 * update checker, subscribes to bus event 9, sets up touch handling and starts the API. Only then
 * does it become the URL listener and replay any URL queued before startup. Each event 9 carries
 * the global settings: it updates the stage orientation and rebuilds the API services, so port or
 * enable changes take effect without a restart. onHostChanged fills the two flags that
 * hasPendingWork reports.
 */
package org.dranevik.mixingstation.gdx.desktop;

import blob.mix.MixService;
import blob.cache.LocalCache;
import blob.settings7.GlobalSettings;
import blob.settings5.ProjectSettings;
import blob.connection3.Event;
import blob.connection3.TopState;
import blob.crash.ApplicationInfo;
import blob.crash.CrashReporter;
import blob.device.DeviceIdException;
import blob.filedialog.FileDialogs;
import blob.dispatch.CrashDispatcher;
import blob.display.ScreenPanel;
import blob.record.License;
import blob.defer.EventBridge;
import blob.executors.BackgroundExecutors;
import blob.globals.Globals;
import blob.hostbase.HostBase;
import blob.input.InputHub;
import blob.input.TouchListener;
import blob.settings5.RouteSettings;
import blob.license.LicenseManagerImpl;
import blob.license.StringTable;
import blob.ui3.MessageDialog;
import blob.cf.OscServer;
import blob.updater.PanelFactory;
import blob.updater.UpdateChecker;
import blob.exitdialog.ExitConfirmation;
import blob.remote.KeySource;
import blob.reporting.CrashSink;
import blob.api2.WebApi;
import blob.license.LicenseContext;
import java.text.MessageFormat;
import blob.sync.SyncManager;
import blob.web.WebContext;
import blob.window.MainWindow;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Iterator;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Desktop main screen: license state, exit confirmation, URL handling and the REST/OSC API services.
 */
public class MainScreen extends LicenseContext implements UrlHandler.UrlListener {

	/**
	 * Replaced on every startApi call and null until the first one, which is why stopApi checks
	 * for null.
	 */
	public SyncManager<? extends MixService> syncManager;
	/**
	 * Null until initialize runs. getLicenseId, getDeviceId and onHostChanged dereference it, so
	 * they throw NullPointerException if called earlier.
	 */
	private LicenseManagerImpl controller;
	private final RouteSettings config;
	private final UrlHandler urlHandler;
	/**
	 * Holds the result of the controller's isLicensedFor check for the last host, not an update
	 * check.
	 */
	private boolean updateAvailable;
	/**
	 * True while the last reported host was not idle.
	 */
	private boolean busy;

	public MainScreen(
			final UiScaler mainScaler,
			final RouteSettings config,
			final UrlHandler receiver
	) {
		super(mainScaler);
		this.config = config;
		this.urlHandler = receiver;
	}

	@Override
	public final boolean hasPendingWork() {
		// Both flags start false and change only in onHostChanged, so this stays false until the
		// first host change.
		return updateAvailable || busy;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final void onHostChanged(final HostBase host) {
		busy = !host.isIdle();
		updateAvailable = getController().isLicensedFor(host);
	}

	@Override
	public final void launch(final DesktopLauncherBase bootstrapper) {
		// The dispatcher gets the product id, the launcher's version, app info, a crash sink and
		// the resource base path, and it is started at once.
		new CrashDispatcher(new CrashReporter(
				StringTable.otherProductId(),
				bootstrapper.getVersion(),
				new ApplicationInfo(this),
				new CrashSink()
		), BackgroundExecutors.ResourceLoader.getBasePath()).start();
	}

	@Override
	public final ScreenPanel createPanel() {
		return new ScreenPanel(window);
	}

	@Override
	public final void initialize() {
		super.initialize();
		final EventBridge events = window.getService().bus;
		final String basePath = BackgroundExecutors.ResourceLoader.getBasePath();
		// The license manager shares the window's event bus and resource base path. It is assigned
		// before subscribeEvents and startApi run, so their callbacks already see it.
		controller = new LicenseManagerImpl(basePath, new KeySource(), new LocalCache(), StringTable.otherProductId(), events);
		controller.start();

		UpdateChecker updateChecker = new UpdateChecker(window);
		window.view.getScreenManager().showNow(updateChecker);

		subscribeEvents();
		setupUi();
		startApi();

		// register as listener and hand over a pending URL
		urlHandler.listener = this;
		// URLs that arrive before the listener is set are dropped by routeUri unless they were
		// queued as pendingUrl. The queued one is handled once and then cleared so it is never
		// replayed.
		if (urlHandler.pendingUrl != null) {
			urlHandler.handleUrl(urlHandler.pendingUrl);
			urlHandler.pendingUrl = null;
		}
	}

	@Override
	public final void subscribeEvents() {
		super.subscribeEvents();
		// The id 9 must match the check in onEvent and the id in unsubscribeEvents, or settings
		// changes would stop restarting the API.
		window.getService().bus.subscribe(9, this);
	}

	@Override
	public final void unsubscribeEvents() {
		super.unsubscribeEvents();
		window.getService().bus.unsubscribe(9, this);
	}

	@Override
	public final boolean confirmExit() {
		MixService app;
		// When closeConfirm is off, the app exits without asking.
		if (!((ProjectSettings) (app = window.getService()).device).closeConfirm) {
			return true;
		}
		// Shows a native yes/no question with the yes button preselected and returns true only
		// when the user confirms. Both strings go through sanitizeFileName first.
		return TinyFileDialogs.tinyfd_messageBox(
				FileDialogs.sanitizeFileName("Exit Mixing Station?"),
				FileDialogs.sanitizeFileName(ExitConfirmation.buildExitMessage(app)),
				"yesno",
				"question",
				true
		);
	}

	@Override
	public final String getLicenseId() {
		Iterator iterator;
		// Only the first active license is used, and its id is run through MessageFormat as a
		// pattern with no arguments. With no active license, the device id is returned instead.
		if ((iterator = controller.activeLicenses.iterator()).hasNext()) {
			return MessageFormat.format(((License) iterator.next()).licenseId, new Object[0]);
		}
		return getDeviceId();
	}

	@Override
	public final String getDeviceId() {
		try {
			return controller.deviceId.getId();
		} catch (DeviceIdException e) {
			// A failing device-id lookup is reported as the literal "unknown" rather than
			// propagated.
			return "unknown";
		}
	}

	@Override
	public final void onEvent(final int kind, final Object data, final Object callee) {
		super.onEvent(kind, data, callee);
		// Kind 9 data is cast to GlobalSettings, so other payloads under this id would throw
		// ClassCastException.
		if (kind == 9) {
			window.view.getStage().orientation =
					((GlobalSettings) data).scrollMode;
			startApi();
		}
	}

	@Override
	public final PanelFactory createSettings() {
		return new PanelFactory();
	}

	@Override
	public final void onStateChanged(final Event event, final Object callee) {
		// The panel is flushed on both CONNECTING and CONNECTED; other connection states leave it
		// alone.
		if (event.isAnyOf(TopState.CONNECTING, TopState.CONNECTED)) {
			window.panel.flush();
		}
	}

	@Override
	public final void stopApi() {
		if (syncManager != null) {
			syncManager.stop();
		}
	}

	/**
	 * Setup whatever ui stuff needs to be setup
	 */
	public void setupUi() {
		// Each touch at the viewport position defers the screen refresh through window.post
		// instead of refreshing inside the input callback.
		InputHub.addTouchListener(
				Globals.instance.viewport.position, new TouchListener() {
					@Override
					public final void onTouch(
							final long touchTime, final float screenX, final float screenY
					) {
						window.post(() -> window.view.getScreenManager().refreshScreen());
					}
				}
		);
		window.panel.setup();
	}

	/**
	 * (Re)starts the REST and OSC API services; ports given at launch override the configured ones.
	 */
	private void startApi() {
		// The previous manager is stopped before it is replaced, so services from an earlier call
		// do not keep running alongside the new ones.
		if (syncManager != null) {
			syncManager.stop();
		}
		syncManager = new SyncManager<>(window);
		// A port of 0 means that service is not started.
		int restPort = 0;
		int oscPort = 0;
		final GlobalSettings settings = window.getService().device;
		if (settings.apiRestEnable) {
			restPort = settings.apiRestPort;
		}
		// A positive config.offset forces the REST port even when REST is disabled in settings.
		// For example, apiRestEnable false with offset 8080 still serves REST on 8080.
		if (config.offset > 0) {
			restPort = config.offset;
		}
		if (settings.apiOscEnable) {
			oscPort = settings.apiOscPort;
		}
		// A positive config.width overrides the OSC port the same way.
		if (config.width > 0) {
			oscPort = config.width;
		}

		final WebContext apiContext = new WebContext(window);
		if (restPort > 0) {
			// The REST handler gets an unresolved wildcard address for the chosen port.
			syncManager.addHandler(new WebApi(
					apiContext, InetSocketAddress.createUnresolved("0.0.0.0", restPort)
			));
		}
		if (oscPort > 0) {
			syncManager.addHandler(new OscServer(window.getService(), oscPort));
		}

		try {
			syncManager.start();
		} catch (IOException e) {
			// A start failure shows an error dialog posted to the window. syncManager still holds
			// the failed manager, so the next restart stops it first.
			window.post(() -> MessageDialog.showError(
					window.view.getScreenManager(), "API error", "Could not start API service: " + e.getMessage()
			).show());
		}
	}

	/*
	 * --------------------------------------------------------------
	 * Interface Methods
	 * --------------------------------------------------------------
	 */

	@Override
	public final void openUri(final URI uri) {
		// Incoming app URIs are forwarded as bus event 8 with this screen as sender.
		window.getService().bus.dispatch(8, uri, this);
	}

	@Override
	public final LicenseManagerImpl getController() {
		return controller;
	}

}
