package blob.connection;

import blob.collections.ObservableList;
import blob.connection3.ConnectionManager;
import blob.console.FirmwareTooOldException;
import blob.discovery.DiscoveryException;
import blob.mixer.FirmwareInfo;
import blob.mixer.MixerModel;
import blob.mixer.ModelMismatchException;
import blob.model.UnknownModelException;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.settings7.MixerEntry;

import java.io.IOException;
import java.net.SocketException;

/**
 * The consoles found on the network, and the listener that a search or connect tells of the
 * problems it meets. The search and the connection are run by the service's connection manager,
 * once it is attached.
 */
public class ConsoleModel {
	public ObservableList<ConnectionPacket> consoles = new ObservableList<>();
	/**
	 * The networks of this machine that consoles are searched on.
	 */
	public final Network network = new Network();
	private ConnectionManager manager;
	private MixerModel model;
	private MixerEntry entry;
	private Listener listener;

	/**
	 * Told of the problems of a search or connect, mostly on a background thread.
	 */
	public interface Listener {
		void onSearchError(String message, Runnable retry);

		void onFirmwareWarning(ConnectionPacket console, Runnable resume);

		void onFirmwareTooNew(ConnectionPacket console, Runnable retry);

		void onFirmwareTooOld(FirmwareInfo info, ConnectionPacket console);

		void onModelMismatch(ModelMismatchException e);

		void onIoError(IOException e);
	}

	/**
	 * Runs the searches and connections through the manager; the consoles it finds are the ones
	 * listed here.
	 */
	public void attach(ConnectionManager manager) {
		this.manager = manager;
		this.consoles = manager.results;
	}

	/**
	 * Searches the network for consoles of the model.
	 */
	public void discover(MixerModel model, MixerEntry entry, Listener listener) throws DiscoveryException {
		try {
			if (network.getPrimaryNetwork(null) == null) {
				throw new DiscoveryException("No network found to search for consoles on");
			}
		}
		catch (SocketException e) {
			throw new DiscoveryException(e.getMessage());
		}
		remember(model, entry, listener);
		manager.startSearch(model, entry, new Questions(listener));
	}

	/**
	 * Connects to the console at the entry's host without searching.
	 */
	public void connectDirect(MixerModel model, MixerEntry entry, Listener listener) {
		remember(model, entry, listener);
		manager.connectToHost(model, entry, new Questions(listener));
	}

	/**
	 * Connects to a console that the last search found.
	 */
	public void connect(ConnectionPacket console) {
		entry.host = console.host != null ? console.host : console.address.getHostAddress();
		manager.connectToHost(model, entry, new Questions(listener));
	}

	/**
	 * Ends the search or the connection.
	 */
	public void cancel() {
		manager.disconnect();
	}

	private void remember(MixerModel model, MixerEntry entry, Listener listener) {
		this.model = model;
		this.entry = entry;
		this.listener = listener;
	}

	/**
	 * The networks of this machine.
	 */
	public static final class Network {
		/**
		 * The network interface of that name (the user's override) if a console can be reached on
		 * it, else the first one that a console can be reached on; null where there is none.
		 */
		public InterfaceInfo getPrimaryNetwork(String name) throws SocketException {
			InterfaceInfo primary = null;
			for (InterfaceInfo info : NetworkUtils.listInterfaces(false)) {
				if (NetworkUtils.isUsable(info) && (primary == null || info.name.equals(name))) {
					primary = info;
				}
			}
			return primary;
		}
	}

	/**
	 * Puts the manager's questions and errors to the listener: a running session is closed once
	 * the listener agrees, a console of an unknown model is taken once it agrees, and the sync
	 * that follows a connect goes ahead.
	 */
	private static final class Questions implements ConnectionManager.ConnectionListener {
		private final Listener listener;

		Questions(Listener listener) {
			this.listener = listener;
		}

		@Override
		public void askThenRun(String action, Runnable next) {
			listener.onSearchError("A console is connected: " + action + " it first?", next);
		}

		@Override
		public void askBeforeConnect(ConnectionPacket response, Runnable next) {
			listener.onFirmwareWarning(response, next);
		}

		@Override
		public void askBeforeSync(ConnectionPacket info, Runnable next) {
			next.run();
		}

		@Override
		public void onProtocolError(FirmwareTooOldException detected, ConnectionPacket info) {
			listener.onFirmwareTooOld(new FirmwareInfo(info.version), info);
		}

		@Override
		public void onRequestError(UnknownModelException e) {
			listener.onModelMismatch(new ModelMismatchException(e.getMessage()));
		}

		@Override
		public void onIoError(IOException e) {
			listener.onIoError(e);
		}
	}
}
