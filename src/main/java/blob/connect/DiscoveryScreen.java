/*
 * Lets the user find and connect to a mixer console on the network. On show the screen registers
 * as a connection state listener and attaches the shared console list to a ConsoleListPanel. It
 * then either starts a ConnectTask on the background executor or asks the connection manager to
 * resend the current state. ConnectTask saves the connection settings, then discovers consoles,
 * connects to a picked one or connects directly, and finally shows the device's own IPv4 address.
 * Each listed console becomes a ConsoleItem whose Connect button calls onClick with its list
 * index, and most error callbacks end in handleBack, which cancels the console model.
 */
package blob.connect;

import blob.mix.MixService;
import blob.button.IndexedButton;
import blob.chart.Chart;
import blob.settings.ConfigurableView;
import blob.connection3.ConnectionManager;
import blob.connection3.ConnectionState;
import blob.connection.ConnectionStatus;
import blob.connection.ConsoleModel;
import blob.connection3.StateListener;
import blob.connection3.Event;
import blob.connection.ConnectionPacket;
import blob.ui3.MessageDialog;
import blob.ui3.TextPopup;
import blob.discovery.DiscoveryException;
import blob.executors.BackgroundExecutors;
import blob.fontcache.TextRenderer;
import blob.hostbase.HostBase;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.PairLayout;
import blob.license.LicenseContext;
import blob.collections.ObservableList;
import blob.mixer.MixerModel;
import blob.mixer.FirmwareInfo;
import blob.mixer.ModelMismatchException;
import blob.settings7.MixerEntry;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.scene2.LayoutNode;
import blob.toast.Toast;
import blob.stage.ScreenManager;
import blob.mixers.ConnectionPanel;
import blob.aqo.MainThreadTask;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.effect.Effect;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public final class DiscoveryScreen extends ConfigurableView implements Attachable, ConsoleModel.Listener, StateListener
{
	/**
	 * Built on the first show and reused afterwards; later shows only attach it to the current
	 * console list.
	 */
	private ConsoleListPanel consoleList;
	private TextPopup progressDialog;
	/**
	 * Set once a console is picked, so further Connect clicks are ignored while that connection is
	 * started.
	 */
	private boolean searching = false;

	public DiscoveryScreen (LauncherScreen owner, MixerEntry entry)
	{
		super (owner, 3, entry);
	}

	@Override
	public final int getId ()
	{
		return 0;
	}

	@Override
	public final boolean isBackAllowed ()
	{
		return false;
	}

	@Override
	public final void onShow ()
	{
		ConnectionManager connections = ((MixService) service).watcher;
		connections.addListener (this);
		HostBase host = ((LicenseContext)context).host;
		// Without a selected host there is nothing to connect to, so the screen closes instead of
		// building its content.
		if (host == null)
		{
			screenManager.close ();
			return;
		}
		screenManager.setSubtitle (host.getName());
		if (consoleList == null)
		{
			consoleList = new ConsoleListPanel (screenManager, this);
		}
		// The panel listens to the shared list, so consoles added during discovery arrive through
		// acceptItem and replacements through onReplace.
		ObservableList consoles = app.consoleModel.consoles;
		consoleList.consoles = consoles;
		consoles.addListener (consoleList);
		screenManager.setContent (consoleList);
		// Only an idle connection starts a new attempt; in any other state the manager replays its
		// current state to this listener, so the title and message match a connection already
		// under way.
		if (connections.status.state == ConnectionState.IDLE)
		{
			BackgroundExecutors.background.executor().execute (new ConnectTask (host));
			return;
		}
		connections.resendState (this);
	}

	@Override
	public final void onStateChanged (Event source, Object data)
	{
		// The state is read from the manager rather than from the event arguments.
		ConnectionStatus status = ((MixService) service).watcher.status;
		screenManager.setTitle (status.state.toKey());
		// During CONNECTING both calls go through refresh, clearing the listed consoles; the state
		// key is set first and the status detail second.
		if (status.state == ConnectionState.CONNECTING)
		{
			consoleList.showMessage (status.state.toKey());
			consoleList.refresh (status.getDetail());
		}
	}

	@Override
	public final boolean handleBack ()
	{
		((MixService) service).watcher.removeListener (this);
		// The progress popup is shown at most once; its close listener clears the field so a later
		// back press can show a new one, and because it is not cancelable it stays until closed
		// from code.
		if (progressDialog == null)
		{
			progressDialog = new TextPopup (screenManager);
			progressDialog.setTitle ("Working...");
			progressDialog.setLabel ("Please wait");
			progressDialog.setProgress (true);
			progressDialog.setCloseListener (hidden -> progressDialog = null);
			progressDialog.setCancelable (false);
			progressDialog.show();
		}
		app.consoleModel.cancel();
		// Returns true, reporting the back press as handled.
		return true;
	}

	@Override
	public final void onHide ()
	{
		((MixService) service).watcher.removeListener (this);
		if (consoleList != null)
		{
			consoleList.dispose();
		}
	}

	@Override
	public final void onClick (int which)
	{
		// which is the index set on a ConsoleItem's Connect button when that item was created from
		// the shared list.
		if (searching) return;
		ObservableList consoles = app.consoleModel.consoles;
		// Locking the list keeps the bounds check and the get together, so another thread cannot
		// shrink the list between them; with three consoles, which = 3 fails the check and only a
		// toast is shown.
		synchronized (consoles)
		{
			if (which < 0 || which >= consoles.size())
			{
				Toast.show (screenManager, "The selected console does not exist anymore", 0);
				return;
			}
			searching = true;
			ConnectionPacket packet = (ConnectionPacket)consoles.get (which);
			BackgroundExecutors.background.executor().execute (new ConnectTask (packet));
		}
	}

	@Override
	public final void onSearchError (String message, Runnable retry)
	{
		MessageDialog dialog = MessageDialog.confirm (screenManager, "Networking", message);
		dialog.setCancelable (false);
		// With a retry, Yes re-runs it on the background executor and No backs out; without one,
		// the single Ok button backs out.
		if (retry != null)
		{
			dialog.setPositiveButton ("Yes", (which) -> BackgroundExecutors.background.executor().execute (retry));
			dialog.setCancelButton ("No", (which) -> handleBack());
		}
		else
		{
			dialog.setPositiveButton ("Ok", (which) -> handleBack());
		}
		dialog.show();
	}

	@Override
	public final void onFirmwareWarning (ConnectionPacket console, Runnable resume)
	{
		MessageDialog o = MessageDialog.confirm (screenManager, "Firmware",
			console.version + "\nThis firmware is not supported and not work as expected!\nContinue anyway?");
		o.setCancelable (false);
		// The resume callback runs on the background executor rather than on the dialog's callback
		// thread.
		o.setPositiveButton ("Yes", (which) -> BackgroundExecutors.background.executor().execute (resume));
		o.setCancelButton ("No", (which) -> handleBack());
		o.show();
	}

	@Override
	public final void onFirmwareTooNew (ConnectionPacket console, Runnable retry)
	{
		MessageDialog o = MessageDialog.confirm (screenManager, "Firmware too new",
			console.version + "\nThis firmware is too new and may not work as expected!\nContinue anyway?");
		o.setCancelable (false);
		// Unlike onFirmwareWarning, retry runs directly inside the button callback instead of on
		// the background executor.
		o.setPositiveButton ("Yes", (which) -> retry.run());
		o.setCancelButton ("No", (which) -> handleBack());
		o.show();
	}

	@Override
	public final void onFirmwareTooOld (FirmwareInfo info, ConnectionPacket console)
	{
		// Only an Ok button is offered, so there is no way to continue with a firmware that is too
		// old.
		MessageDialog o = MessageDialog.alert (screenManager, "Firmware mismatch",
			"Firmware " + console.version + " is too old won't work with Mixing Station.\nPlease upgrade your mixer firmware.");
		o.setCancelable (false);
		o.setPositiveButton ("Ok", (which) -> handleBack());
		o.show();
	}

	@Override
	public final void onModelMismatch (ModelMismatchException e)
	{
		MessageDialog o = MessageDialog.alert (screenManager, "Model mismatch", e.getMessage());
		o.setCancelable (false);
		o.setPositiveButton ("Ok", (which) -> handleBack());
		o.show();
	}

	@Override
	public final void onIoError (IOException e)
	{
		// I/O errors are only reported as a toast; the screen stays open and no retry is offered.
		Toast.show (screenManager, e.getMessage(), 0);
	}

	/**
	 * Runs on the background executor and drives one connection attempt. Exactly one of model and
	 * packet is non-null: the host constructor leads to discovery or a direct connection, the
	 * packet constructor to a console picked from the list.
	 */
	final class ConnectTask implements Runnable
	{
		final MixerModel model;
		final ConnectionPacket packet;

		ConnectTask (final HostBase host)
		{
			this.model = host;
			this.packet = null;
		}

		public ConnectTask (final ConnectionPacket packet)
		{
			this.model = null;
			this.packet = packet;
		}

		@Override
		public final void run ()
		{
			// make sure we've saved settings
			app.worker.post (() ->
			{
				((MixService) service).prefs.connection.set (params);
				try
				{
					((MixService) service).prefs.save();
				}
				catch (IOException e)
				{
					Toast.show (screenManager, "Could not save settings: " + e.getMessage(), 0);
				}
			});
			ConsoleModel consoleModel = app.consoleModel;
			// Discovery runs when no console was picked and either no host address is configured
			// or the search flag is set; for example, a configured host with search off goes
			// straight to connectDirect.
			boolean discover = packet == null && (params.host == null || params.search);
			if (discover)
			{
				consoleList.showMessage ("Searching...");
				try
				{
					consoleModel.discover (model, params, DiscoveryScreen.this);
				}
				catch (DiscoveryException e)
				{
					MessageDialog.alert (screenManager, "Failed", e.getMessage())
						.setCloseListener (ok -> screenManager.close())
						.show();
					return;
				}
			}
			else
			{
				consoleList.showMessage ("Connecting...");
				if (packet != null)
				{
					consoleModel.connect (packet);
				}
				else
				{
					consoleModel.connectDirect (model, params, DiscoveryScreen.this);
				}
			}
			try
			{
				// A missing network object is routed into the SocketException handler, so both
				// cases leave the status field unchanged.
				if (consoleModel.network == null) throw new SocketException();
				InterfaceInfo result = consoleModel.network.getPrimaryNetwork(((MixService) service).device.nic);
				ConnectionPanel status = consoleList;
				// If no primary interface is found for the device's NIC, a warning is shown
				// instead of an address.
				if (result == null)
				{
					status.statusField.setText ("Warning: No primary network found.");
					return;
				}
				// The interface address bytes are packed into an int and then formatted as dotted
				// IPv4 text.
				status.statusField.setText ("Own IP: " + NetworkUtils.formatIpv4 (NetworkUtils.bytesToInt (result.address)));
			}
			catch (SocketException e)
			{
				// no network information to show
			}
		}
	}

	/**
	 * Keeps its items in step with the shared console list: acceptItem adds one ConsoleItem per
	 * console, onReplace swaps the packet in the matching item, and refresh removes them all in
	 * favour of a text label.
	 */
	static final class ConsoleListPanel extends ConnectionPanel implements ListEditListener
	{
		ObservableList<ConnectionPacket> consoles;
		private final List<ConsoleItem> items = new ArrayList<>();
		private final Attachable owner;
		/**
		 * Hidden until refresh shows a message; buildContent pairs it with the item list.
		 */
		public final TextLabel emptyLabel = new TextLabel (context, "");

		public ConsoleListPanel (final ScreenManager manager, final DiscoveryScreen owner)
		{
			super (manager, null);
			this.owner = owner;
			emptyLabel.setVisible (false);
			addChild (emptyLabel);
		}

		public final void refresh (final String message)
		{
			// The UI change is made on the main thread, at once when already there and posted
			// otherwise, since background tasks call this.
			new MainThreadTask (() ->
			{
				emptyLabel.setText (message);
				emptyLabel.setVisible (true);
				removeChildren (items);
				items.clear();
			}).runOrPost();
		}

		/**
		 * Shows a message in place of the consoles, the same as {@link #refresh(String)}.
		 */
		public final void showMessage (final String message)
		{
			refresh (message);
		}

		@Override
		public final void dispose ()
		{
			super.dispose();
			// Stops the panel from receiving list edits after the screen hides; consoles must have
			// been set before dispose is called.
			consoles.removeListener (this);
		}

		@Override
		public final LayoutNode buildContent ()
		{
			PaddingBox container = new PaddingBox();
			ListBuilder list = new ListBuilder (0, Dimens.dp);
			list.sizeMode = 1;
			for (ConsoleItem item : items)
			{
				list.addChild (item);
			}
			container.child = new PairLayout (list.getLayout(), emptyLabel).getLayout();
			return container.getLayout();
		}

		@Override
		public final void onRemove (Object element, EditableList list, int index, int count)
		{
			ConnectionPacket packet = (ConnectionPacket)element;
		}

		@Override
		public final void onReplace (Object oldElement, Object newElement, EditableList list, int index)
		{
			final ConnectionPacket o = (ConnectionPacket)oldElement;
			final ConnectionPacket n = (ConnectionPacket)newElement;
			for (ConsoleItem item : items)
			{
				// Items are matched by identity with the old packet, so an equal but distinct
				// packet is not found and nothing changes.
				if (item.packet == o)
				{
					item.setConsole (n);
					break;
				}
			}
		}

		@Override
		public final boolean acceptItem (Object element, EditableList list, int index, int count)
		{
			final ConnectionPacket packet = (ConnectionPacket)element;
			// The list index becomes the Connect button's index, which DiscoveryScreen.onClick
			// later uses to fetch the packet from the shared list.
			ConsoleItem item = new ConsoleItem (context, packet, index, owner);
			items.add (item);
			children.add (item);
			// Called after the item joins children so that layout takes the new item into account.
			onBoundsChanged();
			return false;
		}
	}

	/**
	 * One row per console: a chart, name and detail labels, address and firmware labels, and a
	 * Connect button that reports its index to the owner.
	 */
	public static final class ConsoleItem extends Effect
	{
		public final Chart chart = new Chart (context);
		public final TextLabel nameLabel = new TextLabel (context, "");
		public final TextLabel detailLabel = new TextLabel (context, "");
		public final TextLabel addressLabel = new TextLabel (context, "");
		public final TextLabel statusLabel = new TextLabel (context, "");
		public final IndexedButton connectButton;
		public ConnectionPacket packet;

		public ConsoleItem (final ScreenManager manager, final ConnectionPacket packet, int index, Attachable owner)
		{
			super (manager);
			connectButton = new IndexedButton (manager, "Connect", 0);
			connectButton.index = index;
			connectButton.target = owner;
			setConsole (packet);
			addChild (chart);
			nameLabel.setAlign (1);
			addChild (nameLabel);
			detailLabel.setAlign (2);
			addChild (detailLabel);
			addressLabel.setSizeIndex (TextRenderer.minorSize);
			addressLabel.setAlign (1);
			addChild (addressLabel);
			statusLabel.setSizeIndex (TextRenderer.minorSize);
			statusLabel.setAlign (2);
			addChild (statusLabel);
			addChild (connectButton);
		}

		final void setConsole (ConnectionPacket packet)
		{
			this.packet = packet;
			// Consoles without a label show their name as the main text and hide the detail label;
			// labelled consoles show the label and move the name to the detail line.
			if (packet.label == null)
			{
				nameLabel.setText (packet.name);
				detailLabel.setVisible (false);
			}
			else
			{
				nameLabel.setText (packet.label);
				detailLabel.setText (packet.name);
				detailLabel.setVisible (true);
			}
			statusLabel.setText (packet.version);
			addressLabel.setText (NetworkUtils.formatAddress (packet.address));
		}

		@Override
		public final LayoutNode buildLayout ()
		{
			// All four text labels are 1.5 item widths wide and grouped in pairs (name with
			// detail, address with status) next to the Connect button, and the chart becomes the
			// secondary part of the final pair layout.
			ListBuilder list = new ListBuilder (0, Dimens.dp * 20);
			list.sizeMode = 1;
			ListBuilder p1 = new ListBuilder (0, Dimens.dp);
			p1.sizeMode = 1;
			nameLabel.setWidth (Dimens.itemWidth * 1.5f);
			detailLabel.setWidth (Dimens.itemWidth * 1.5f);
			addressLabel.setWidth (Dimens.itemWidth * 1.5f);
			statusLabel.setWidth (Dimens.itemWidth * 1.5f);
			ListLayout p11 = new ListLayout (0, Dimens.dp * 10);
			p11.addChild (nameLabel);
			p11.addChild (detailLabel);
			p1.addChild (p11.getLayout());
			ListLayout p12 = new ListLayout (0, Dimens.dp * 10);
			p12.addChild (addressLabel);
			p12.addChild (statusLabel);
			p1.addChild (p12.getLayout());
			p1.getLayout();
			ListLayout p2 = new ListLayout (0, Dimens.dp * 10);
			p2.addChild (p1);
			p2.addChild (connectButton);
			list.addChild (p2.getLayout());
			list.getLayout();
			Extractor link = new Extractor();
			link.setInset (Dimens.dp * 8);
			link.content = list;
			PairLayout host = new PairLayout();
			host.secondary = chart;
			host.primary = link.getLayout();
			return host.getLayout();
		}
	}
}
