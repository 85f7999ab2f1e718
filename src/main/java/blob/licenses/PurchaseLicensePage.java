/*
 * License page whose list comes from the license manager: refreshItems rebuilds items with active
 * licenses as bundled (kind 2) entries followed by pending ones as activatable (kind 1) entries,
 * then hands a copy to the purchase list. Restoring goes through the account manager,
 * ImportListener applies license files held in a ZIP archive, and activation offers either the
 * base online read or a request file written for offline activation.
 */
package blob.licenses;

import blob.platform.host.Browser;
import blob.clrouting.Attachable;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.app.App;
import blob.hostbase.HostBase;
import blob.widget.Widget;
import blob.subscription.PurchaseList;
import blob.items.LicenseItem;
import blob.menu.Handles;
import blob.fontcache.Constants;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.account.AccountManager;
import blob.af.FileUtils;
import blob.pack.Pack;
import blob.license.LicenseExpiredException;
import blob.license.Products;
import blob.activation.LicenseWriter;
import blob.toast.Toast;
import blob.device.DeviceIdException;
import blob.record.License;
import blob.mix.MixService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * License page backed by License entries: active records appear as bundled items and pending
 * records as activatable items.
 */
public class PurchaseLicensePage extends LicensePage<License> {
	private PurchaseList<License> purchaseList;
	private AccountManager accountManager;

	/**
	 * Click handler over ZIP entries: an index inside the list imports that entry, any index at or
	 * past the end imports every entry in order, e.g. index 3 with three entries runs 0, 1 and 2.
	 * Each import reopens the archive, reads the entry as text and passes it to applyLicense; a
	 * failure shows a toast without stopping later entries.
	 */
	public final class ImportListener implements Attachable {
		private final List<ZipEntry> entries;
		private final File file;

		public ImportListener(File file, List<ZipEntry> entries) {
			this.file = file;
			this.entries = entries;
		}

		@Override
		public final void onClick(int index) {
			// import all licenses
			if (index >= entries.size()) {
				for (int i = 0; i < entries.size(); i++) {
					onClick(i);
				}
				return;
			}

			// read and activate license from file
			try (ZipFile zipFile = new ZipFile(file); InputStream stream = zipFile.getInputStream(entries.get(index))) {
				String activationData = FileUtils.readStreamText(stream);
				applyLicense(activationData);
			} catch (IOException | CertificateException | LicenseExpiredException e) {
				Toast.show(screenManager, e.getMessage(), 0);
			}
		}
	}

	/**
	 * Uses screen id 53 by default.
	 */
	public PurchaseLicensePage(LauncherScreen base) {
		super(base, 53);
	}

	public PurchaseLicensePage(LauncherScreen base, int id) {
		super(base, id);
	}

	@Override
	public final void onShow() {
		// The account manager exists before the base setup runs, and the purchase list is created
		// after it, so refreshItems finds both the store and the list.
		accountManager = new AccountManager(screenManager, (MixService) service);
		super.onShow();
		purchaseList = new PurchaseList<>(screenManager, selectedTab);
		refreshItems();

		// activate purchases list
		screenManager.activate(purchaseList);
	}

	@Override
	public final void buildMenu(Handles handles) {
		handles.addItem(0x1, "Buy", Constants.EMPTY, 0);
		super.buildMenu(handles);
	}

	@Override
	public final boolean handleAction(int id, Widget widget) {
		// show purchase page for in app purchases and subscriptions
		if (id == 0x1) {
			// Buy opens the service's shop page for the store's app id.
			Browser.open(((MixService) service).helper.shopUrl(store.getAppId()));
			return true;
		}
		return super.handleAction(id, widget);
	}

	/**
	 * Offers the sources from getSourceOptions and hands the chosen index to onImportChoice.
	 */
	@Override
	protected final void restorePurchases() {
		// choice what to import
		ChoicePopup popup = new ChoicePopup(
			screenManager,
			"Restore purchases",
			getSourceOptions(),
			this::onImportChoice
		);
		popup.show();
	}

	@Override
	public final void onClose() {
		super.onClose();

		// release licensing host
		HostBase host = ((LicenseContext) context).host;
		// After the base class unsubscribes, releases the licensing host held by the context, if
		// there is one.
		if (host != null) {
			((LicenseContext) context).releaseHost(host);
		}
	}

	@Override
	protected void refreshItems() {
		// Rebuilds from scratch; clearing first keeps repeated refreshes, such as those from bus
		// events, from duplicating entries.
		items.clear();

		// load active licenses as bundled licenses
		for (License record : store.getActiveLicenses()) {
			// create generic license item
			LicenseItem<License> item = new LicenseItem<>();
			// An unknown code gives no pack, leaving an empty title and a null product, so the
			// details action opens nothing for that item.
			Pack info = Products.findPack(record.code);

			// describe item
			item.title = info == null ? "" : info.getName();
			item.description = "";
			item.kind = 2;
			item.source = record;
			item.license = record;
			item.product = info;

			// add item to item list
			items.add(item);
		}

		// load pending values
		for (License record : store.getPendingLicenses()) {
			// create generic license item
			LicenseItem<License> item = new LicenseItem<>();
			Pack info = Products.findPack(record.code);

			// describe item
			item.title = info == null ? "" : info.getName();
			item.description = "";
			// Kind 1 marks pending licenses, which handleItemAction activates on index 1.
			item.kind = 1;
			item.source = record;
			item.license = record;
			item.product = info;

			// add item to item list
			items.add(item);
		}

		// copy information
		purchaseList.selectionListener = this;
		// The list gets its own copy, so later changes to items only show after the next refresh.
		purchaseList.licenses = new ArrayList<>(items);
		purchaseList.listView.setEnabled(false);
		purchaseList.hint.setEnabled(false);

		// refresh list
		purchaseList.refresh();
	}

	public String[] getSourceOptions() {
		return new String[] {
			"from Example App account"
		};
	}

	public void onImportChoice(int index) {
		// Only index 0, the account source, is handled; this page is passed to the account manager
		// as the license store.
		if (index == 0) {
			accountManager.showLicenses(this);
		}
	}

	@Override
	public final License findLicense(String licenseCode) {
		return store.getLicense(licenseCode);
	}

	@Override
	protected final void activateItem(final LicenseItem<License> item) {
		// ask for activation method
		new ChoicePopup(
			screenManager, "Activate " + item.title,
			new String[] {"Online activation", "Offline activation"},
			choice -> {
				// Choice 0 uses the base online activation; any other choice writes an offline
				// request file.
				if (choice == 0) {
					super.activateItem(item);
					return;
				}

				// write the request file to the user's home folder
				String licenseRequestPath = System.getProperty("user.home");
				LicenseWriter writer = store.getLicenseWriter();
				File licenseRequestFile;
				try {
					String requestData = writer.write(item.license);
					// Request file goes in the user's home folder and is named after the license
					// code, e.g. code ABC gives license_activation_ABC.req.
					licenseRequestFile = new File(licenseRequestPath, "license_activation_" + item.license.code + ".req");

					// delete old request file if exists
					if (licenseRequestFile.exists() && !licenseRequestFile.delete()) {
						throw new IOException(
							"Could not delete old request file: " + licenseRequestFile.getAbsolutePath().replace('\\', '/')
						);
					}

					FileUtils.writeText(licenseRequestFile, requestData);
				} catch (DeviceIdException | IOException e) {
					Toast.show(screenManager, e.getMessage(), 0);
					return;
				}

				// get activation help site
				String helpLink = ((MixService) service).helper.helpUrl();
				MessageDialog info = new MessageDialog(screenManager);
				info.setTitle("Activation guide");
				info.setEnabled(false);
				// Backslashes become forward slashes in the shown path.
				info.setMessage(
					"License activation file placed at " +
					licenseRequestFile.getAbsolutePath().replaceAll("\\\\", "/") +
					"\nGo to " + helpLink + " and follow the guide"
				);
				// Open now opens the help link; Cancel only closes the dialog.
				info.setPositiveButton("Open now", index -> Browser.open(helpLink));
				info.setCancelButton("Cancel", null);
				info.show();
			}
		).show();
	}
}
