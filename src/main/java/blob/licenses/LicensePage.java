/*
 * Abstract license screen that turns purchase-list selections into license actions. The list calls
 * accept with an action index and an item, which leads to activation, a details dialog with
 * privacy and optional EULA links, or removal of the license from this device. Subclasses fill the
 * shared items list in refreshItems and supply restorePurchases. onShow must run before any
 * action, because it fetches the license manager into store and subscribes to event 3 on the
 * service bus; onClose undoes the subscription. Online activation runs on a background executor
 * and reports through dialogs, while applyLicense imports response data directly and falls back to
 * an online read when the import does not activate.
 */
package blob.licenses;

import blob.platform.PlatformInfo.PlatformType;
import blob.platform.host.Browser;
import blob.platform.Platform;
import blob.clrouting.Dimens;
import blob.scene2.LayoutNode;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.app.LauncherScreen;
import blob.button.IndexedButton;
import blob.act.TextInputField;
import blob.license.LicenseContext;
import blob.app.App;
import blob.subscription.PurchaseList;
import blob.license.LicenseStore;
import blob.items.LicenseItem;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.ui3.MessageDialog;
import blob.ui3.TextPopup;
import blob.license.ActivationResult;
import blob.license.LicenseExpiredException;
import blob.license.LicenseManager;
import blob.license.Products;
import blob.api.ApiClient;
import blob.api.ApiException;
import blob.api.AppApi;
import blob.requests.DeviceRequest;
import blob.requests.DeviceResponse;
import blob.widget.Widget;
import blob.aqo.MainThreadTask;
import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.device.DeviceIdProvider;
import blob.device.DeviceIdException;
import blob.record.License;
import blob.param.ParamFactory;
import blob.executors.BackgroundExecutors;
import blob.activation.LicenseReader;
import blob.defer.EventBridge;
import blob.mixer.MixerModel;
import blob.rows.IndexedCallback;
import blob.mix.MixService;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for purchasing and managing licenses.
 */
public abstract class LicensePage<T> extends Screen
	implements EventBridge.EventListener, IndexedCallback, LicenseStore {
	/**
	 * Message dialog for item details whose content docks a row of link buttons under the message
	 * field; the privacy button always gets a target, the EULA button is only added as a row and
	 * given a target when a link is passed.
	 */
	static final class EulaDialog extends MessageDialog {
		// the eula + privacy links row
		private final IndexedButton eulaRow = new IndexedButton(context, "Eula", 0);
		private final IndexedButton privacyRow = new IndexedButton(context, "Privacy Policy", 0);

		public EulaDialog(ScreenManager manager, String message, String eulaLink) {
			super(manager, message, new TextInputField(manager, ""));

			// eula info links
			addRow(privacyRow);
			privacyRow.target = index -> Browser.open(
				"https://vendor.example/dsgvo"
			);

			// only add eula link if we have one
			if (eulaLink != null) {
				addRow(eulaRow);
				eulaRow.target = index -> Browser.open(eulaLink);
			}
		}

		@Override
		public final LayoutNode getContent() {
			// Links go in the bottom dock and the message field fills the center.
			DockLayout layout = new DockLayout(Dimens.GAP);
			ListLayout links = new ListLayout(0, Dimens.GAP);
			links.addChild(privacyRow);
			links.addChild(eulaRow);
			links.getLayout();
			links.setHeight(Dimens.ROW_HEIGHT);
			layout.setBottom(links);
			layout.center = messageField;
			return layout;
		}

		@Override
		public final float computeHeight(float availableHeight, float consumedHeight) {
			// Fixed height of six units, whatever the available and consumed heights are.
			return Dimens.UNIT * 6.0f;
		}
	}

	/**
	 * License manager taken from the context in onShow; it is null until then, so menu and item
	 * actions rely on the screen having been shown.
	 */
	protected LicenseManager store;
	/**
	 * Filled by subclasses in refreshItems; accept casts incoming list data to this element type.
	 */
	protected List<LicenseItem<T>> items = new ArrayList<>();
	/**
	 * Index of the selected tab, written under "tabId" by saveState and read back by restoreState
	 * with 0 as default.
	 */
	protected ValueModel<Integer> selectedTab = ParamFactory.create(0);

	protected LicensePage(LauncherScreen screenBase, int id) {
		super(screenBase, id);
	}

	@Override
	public final int getFlags() {
		return 0;
	}

	@Override
	public final boolean isSwipeable() {
		return false;
	}

	@Override
	public final void restoreState(ApplicationContext state) {
		super.restoreState(state);

		// load the current tab
		selectedTab.update(state.getInt("tabId", 0), null);
	}

	/**
	 * Sets store from the license context before subscribing this page for event 3 on the service
	 * bus, so a refresh fired by the bus finds a manager.
	 */
	@Override
	public void onShow() {
		screenManager.setTitle("Licenses");
		screenManager.showMessage("Overview");

		// get the store
		store = ((LicenseContext) context).getController();

		// setup listener
		((MixService) service).bus.subscribe(3, this);
	}

	@Override
	public void onClose() {
		// unsubscribe
		((MixService) service).bus.unsubscribe(3, this);
	}

	@Override
	public final void saveState(ApplicationContext state) {
		super.saveState(state);

		// save the selected tab
		state.putInt("tabId", selectedTab.getValue());
	}

	/** Refresh purchase list */
	protected abstract void refreshItems();

	@Override
	public void buildMenu(Handles handles) {
		// Id 0x64 restores purchases and 0x2 shows device info; handleAction handles both and
		// passes other ids to the superclass.
		handles.addItem(0x64, "Restore", Constants.EMPTY, 0);
		handles.addItem(0x2, "About", Constants.EMPTY, 0);
	}

	@Override
	public boolean handleAction(int id, Widget widget) {
		if (id == 0x64) {
			restorePurchases();
			return true;
		}

		if (id == 0x2) {
			// If reading the hardware id throws, a fixed message takes its place so the About
			// dialog still opens.
			DeviceIdProvider device = store.getDeviceId();
			String deviceName = device.getName();
			String deviceHwid;
			try {
				deviceHwid = device.getId();
			} catch (DeviceIdException e) {
				deviceHwid = "Could not get hwid";
			}
			MessageDialog about = new MessageDialog(screenManager);
			about.setTitle("About this device");
			about.setMessage("Device name: " + deviceName + "\nHwID: " + deviceHwid);
			about.setPositiveButton("Ok", null);
			about.show();
			return true;
		}
		return super.handleAction(id, widget);
	}

	/**
	 * Restore purchases
	 */
	protected abstract void restorePurchases();

	/**
	 * Dispatches by action index: 1 activates, 3 shows the details dialog, 2 asks to remove the
	 * license from this device; other indices match no branch.
	 */
	private void handleItemAction(int id, LicenseItem<T> item) {
		// activate license
		if (id == 1) {
			activateItem(item);
		}

		// show item details and eula
		if (id == 3) {
			// Details need a product; items without one open no dialog.
			if (item.product == null) {
				return;
			}

			// build description
			StringBuilder description = new StringBuilder();
			List<MixerModel> products = Products.getItemsFor(item.product);

			// show who a license is assigned too
			if (item.license != null) {
				description.append("Assigned to ").append(item.license.assignee).append('\n');
			}

			// show price and subscription information if we have a license that isn't bundled
			if (item.kind != 2) {
				// add price and renewal information
				description.append("Price: ").append(item.getPrice()).append('\n');
				// Kind 2 marks bundled items, which get no price or renewal lines; other items get
				// their price plus PurchaseList.describe(0) for subscriptions or describe(1)
				// otherwise.
				if (item.isSubscription()) {
					description.append(PurchaseList.describe(0)).append('\n');
				} else {
					description.append(PurchaseList.describe(1)).append('\n');
				}
			}

			// add list of item names
			if (!products.isEmpty()) {
				// A single model lists each of its output names under its brand, e.g. outputs A
				// and B give "- Brand A" and "- Brand B"; with several models each model is listed
				// by brand and name, and models of hidden brands are skipped only in this case.
				if (products.size() == 1) {
					MixerModel desk = products.get(0);
					description.append("This license unlocks: \n");
					for (String out : desk.getOutputNames()) {
						description.append("- ")
							   .append(desk.getBrand().name)
							   .append(' ')
							   .append(out)
							   .append('\n');
					}
				} else {
					description.append("This license unlocks: \n");
					for (MixerModel desk : products) {
						if (desk.getBrand().hidden) {
							continue;
						}

						description.append("- ")
							   .append(desk.getBrand().name)
							   .append(' ')
							   .append(desk.getName())
							   .append('\n');
					}
				}

				// add list terminator
				description.append('\n');

				// show action description if no models exist
			} else {
				// Without models the item's own description is shown instead.
				description.append(item.description).append('\n');
			}

			// only iOS has a platform specific eula link
			String eulaLink = null;
			// Only iOS supplies a EULA link; elsewhere eulaLink stays null and the EULA button
			// gets no target.
			if (Platform.getType() == PlatformType.iOS) {
				eulaLink = "https://www.apple.com/legal/internet-services/itunes/dev/stdeula/";
			}

			// show eula dialog
			EulaDialog dialog = new EulaDialog(
				screenManager, description.toString(), eulaLink
			);

			// build dialog data
			dialog.setTitle("Feature " + item.title);
			// Non-bundled items get Close plus Purchase, whose handler calls this method again
			// with index 0; bundled items only get Close.
			if (item.kind != 2) {
				dialog.setCancelButton("Close", null);
				dialog.setPositiveButton("Purchase", action -> handleItemAction(0, item));
			} else {
				dialog.setPositiveButton("Close", null);
			}

			// show dialog
			dialog.show();
			return;
		}

		// remove existing license
		if (id == 2) {
			// Removal needs an attached license record.
			if (item.license == null) {
				return;
			}

			// For subscriptions the prompt adds that removing from the device leaves the
			// subscription running.
			String message = "Remove license " + item.title + " from this device?";
			if (item.isSubscription()) {
				message += "\nThis will not cancel the subscription.";
			}

			MessageDialog dialog = new MessageDialog(screenManager, message);
			dialog.setTitle("Remove license");
			dialog.setPositiveButton("Yes", action -> {
				store.getLicenseReader();
				try {
					// disable this device for the license
					License license = item.license;
					// The disable request carries the license's hardware id and license id; only
					// after the post returns is the license removed locally by id and the list
					// rebuilt.
					ApiClient client = new AppApi();
					DeviceRequest request = new DeviceRequest();
					request.hwid = license.hwid;
					request.uid = license.licenseId;
					client.post("/license/device/disable", request, DeviceResponse.class);
				} catch (NullPointerException npe) {
					return;
				} catch (IOException | ApiException e) {
					// API or I/O failures show their message and leave the local license in place.
					MessageDialog error = MessageDialog.showError(
						screenManager, "Failed", e.getMessage()
					);
					error.show();
					return;
				}

				// remove license from list
				store.removeLicenses(item.license.licenseId);
				refreshItems();
			});
			dialog.setCancelButton("No", null);
			dialog.show();
		}
	}

	/**
	 * Activate a purchased license
	 */
	protected void activateItem(final LicenseItem<T> item) {
		// Without a license record there is nothing to read, so an error naming the product is
		// shown and no progress popup opens.
		if (item.license == null) {
			String message = "Item " + item.product + " not found for activation";
			MessageDialog.showError(
				screenManager, "Item not found", message
			).show();
			return;
		}

		// show popup for activating the license
		final TextPopup progress = new TextPopup(screenManager);
		// Non-interactive progress popup; the finally block below hides it on every exit of the
		// task, before the success notice appears.
		progress.setSelected(true);
		progress.setTitle("Activating licenses...");
		progress.setLabel("Please wait...");
		progress.setEnabled(false);
		progress.show();

		// Reading and activation run on the resource loader executor, not the calling thread: the
		// reader turns the license into response data, which store.activate then imports.
		BackgroundExecutors.ResourceLoader.executor().submit(() -> {
			final LicenseReader reader = store.getLicenseReader();
			final License license = item.license;
			try {
				// activate online
				String responseData = reader.read(license);
				store.activate(responseData);
			} catch (InterruptedException e) {
				// Interruption ends the task quietly apart from hiding the progress popup.
				return;
			} catch (ApiException | LicenseExpiredException e) {
				// API and expiry errors get the dialog with a license management button; device
				// id, I/O and certificate errors show a plain error titled with the license code.
				showActivationError(screenManager, item.title, (MixService) service, e);
				return;
			} catch (DeviceIdException | IOException | CertificateException e) {
				MessageDialog.showError(
					screenManager, "Activation failed " + license.code,
					e.getMessage()
				).show();
				return;
			} finally {
				// close progress dialog
				progress.hide();
			}

			// show notice
			new MessageDialog(
				screenManager, "License " + license.code + " activated"
			).setPositiveButton("Ok", null).setCloseListener(action -> {
				// refresh purchases list
				refreshItems();
			}).setTitle("Success").show();
		});
	}

	@Override
	public License findLicense(String licenseCode) {
		// find product info
		return store.getLicense(licenseCode);
	}

	/**
	 * Answers through store.isCompatible rather than a plain lookup by code.
	 */
	@Override
	public final boolean hasLicense(String licenseCode) {
		return store.isCompatible(licenseCode);
	}

	@Override
	public final void applyLicense(String licenseResponseData)
		throws LicenseExpiredException, IOException, CertificateException {
		// Imports the data first; if that already activates, the list is refreshed and no online
		// read happens, otherwise the returned license is read online and the response imported
		// again.
		ActivationResult result = store.activate(licenseResponseData);
		if (result.activated) {
			// license imported successfully, refresh purchases list
			refreshItems();
			return;
		}

		// activate the license
		final LicenseReader reader = store.getLicenseReader();
		try {
			String responseData = reader.read(result.license);
			store.activate(responseData);
		} catch (InterruptedException npe) {
			// Interruption returns without refreshing the list; a device id failure skips the
			// online step but still reaches the refresh.
			return;
		} catch (DeviceIdException e) {
			// device id unavailable, only refresh the list
		} catch (ApiException | IOException e) {
			// API and I/O failures are reported and then still fall through to the refresh.
			showActivationError(
				screenManager, result.license.name, (MixService) service, e
			);
		}

		// refresh purchases list
		refreshItems();
	}

	/**
	 * Error dialog with a neutral button that opens the service's licenses page in the browser.
	 */
	private static void showActivationError(
		ScreenManager manager, String title, final MixService api, Exception e
	) {
		MessageDialog.showError(
			manager, "Activation failed",
			"Could not activate " + title + "\n" + e.getMessage()
		).setNeutralButton("Manage licenses", index -> Browser.open(
			api.helper.licensesUrl())).show();
	}

	@Override
	public final void onEvent(int eventId, Object object, Object object2) {
		// Only event 3 rebuilds the list, through a MainThreadTask; other event ids are ignored.
		if (eventId == 0x3) {
			// refresh purchases list
			new MainThreadTask(this::refreshItems).runOrPost();
		}
	}

	@Override
	public final void accept(int index, Object data) {
		// Purchase-list callback: the index is the action id for handleItemAction, and data is
		// cast unchecked to the item type.
		handleItemAction(index, (LicenseItem<T>) data);
	}
}
