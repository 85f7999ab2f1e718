package blob.settings;

import blob.mix.MixService;
import blob.settings7.GlobalSettings;
import blob.ui3.MessageDialog;
import blob.layout6.DockLayout;
import blob.app.LauncherScreen;
import blob.act.TextLabel;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.toast.Toast;
import blob.effect.Effect;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.Table;
import blob.clrouting.Dimens;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;

/**
 * Lists network interfaces and lets the user pick one as an override, stored by name in
 * globalSettings.nic.
 */
public final class InterfacesPage extends Screen
		implements SelectionListener {
	
	private List<InterfaceInfo> nics;
	
	public InterfacesPage(LauncherScreen launcher) {
		super(launcher, 43);
	}
	
	@Override
	public void onShow() {
		screenManager.setTitle("Network");
		screenManager.showMessage("Interfaces");
		
		try {
			// On failure only the error dialog is shown; no panel is activated and nics keeps its
			// old value.
			nics = NetworkUtils.listInterfaces(true);
		}
		catch (SocketException e0) {
			MessageDialog.showError(
					screenManager,
					"Error",
					"Could not get nics: " + e0.getMessage()).show();
			
			return;
		}
		
		refreshView();
	}
	
	@Override
	public void onClose() {
		// The save runs on the calling thread, so overrides chosen here persist only when leaving
		// this screen.
		try {
			((MixService) service).device.save();
		}
		catch (IOException e) {
			Toast.show(screenManager, "Could not save settings: " + e.getMessage(),
					0);
		}
	}
	
	@Override
	public boolean isRestartRequired() {
		return false;
	}
	
	private void refreshView() {
		// A new panel is built on every refresh so the Override column reflects the current
		// setting.
		InterfacesPanel c = new InterfacesPanel(screenManager);
		c.populate(nics, ((MixService) service).device,
				this);
		screenManager.activate(c);
	}
	
	@Override
	public void onItemSelected(int index, Object row) {
		Row item = (Row) row;
	}
	
	@Override
	public void onItemAction(int i, int column, Object row) {
		Row item = (Row) row;
	}
	
	@Override
	public void onItemLongPress(int index, Object row) {
		
		Row ni = (Row) row;
		InterfaceInfo nic = (InterfaceInfo) ni.value;
		final InterfacesPage s = this;
		final String nn = nic.name;
		// Matching is by interface name. With no override set, this is false and the dialog is
		// shown.
		if (nn.equals(((MixService) s.service).device.nic)) {
			// Clicking the current override resets to the default interface
			((MixService) s.service).device.nic = null;
			
			s.refreshView();
			
			return;
		}
		
		MessageDialog dlg = new MessageDialog(s.screenManager);
		dlg.setTitle("Change default network");
		dlg.setMessage("This will change the default network.\n" +
		"Continue?");
		// The override changes only on "Yes"; "No" leaves it as it was.
		dlg.setPositiveButton("Yes", v -> {
			((MixService) s.service).device.nic
					  = nn;
			
			s.refreshView();
		});
		dlg.setCancelButton("No", null);
		dlg.show();
	}
	
	static final class InterfacesPanel extends Effect {
		
		private final Table<Row<InterfaceInfo>>
				interfaceTable = new Table<>(context);
		private final TextLabel hintLabel =
				new TextLabel(context,
						"Make sure the currently used interface is marked as 'Primary'.\n" +
						"If not you can override it by clicking on the entry.",
				1,
				1);
		
		InterfacesPanel(ScreenManager manager) {
			super(manager);
			interfaceTable.setColumns(new Column[]{
					new Column("Interface", true, 0.4f),
					new Column("IP", true, 0.2f),
					new Column("Subnet", true, 0.2f),
					new Column("Primary", true, 0.1f),
					new Column("Override", true, 0.1f)
			});
				
			addChild(interfaceTable);
			addChild(hintLabel);
		}
		
		public void populate(List nics,
				GlobalSettings settings,
				InterfacesPage listener) {
			
			interfaceTable.listener = listener;
			
			RowArrayList rows = new RowArrayList<>();
			// Cell order must match the columns set in the constructor: name, IP, subnet, primary,
			// override. "Primary" is "Yes" for usable interfaces.
			for (InterfaceInfo nic : (List<InterfaceInfo>) nics) {
				rows.addRow(
						nic,
						nic.name + " (" + nic.displayName + ")",
						NetworkUtils.formatIpv4(NetworkUtils.bytesToInt(nic.address)),
						NetworkUtils.formatIpv4(NetworkUtils.bytesToInt(nic.netmask)),
						NetworkUtils.isUsable(nic) ? "Yes" : "",
						nic.name.equals(settings.nic) ? "Yes" : ""
				);
			}
			interfaceTable.setRows(rows);
		}
		
		@Override
		public void onBoundsChanged() {
			
			
			// The hint is docked at the top at row height, and the table takes the remaining
			// space.
			DockLayout dl = new DockLayout(
					Dimens.spacing);
			{
				hintLabel.setHeight(Dimens.rowHeight);
				dl.setTop(hintLabel);
				dl.center = interfaceTable;
			}
			dl.layout(boundsX, boundsY, boundsWidth, boundsHeight);
		}
		
		
	}
}
