package blob.connection3;

import blob.ar.TransportException;
import blob.collections.ObservableList;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.connection.ConnectedMixer;
import blob.connection.ConnectionPacket;
import blob.connection.ConnectionStatus;
import blob.console.FirmwareTooOldException;
import blob.discovery.BaseDiscovery;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.errors.InvalidConfigException;
import blob.logging.Logger;
import blob.mix.MixService;
import blob.mixer.MixOutput;
import blob.mixer.MixerModel;
import blob.mixer20.ChannelController;
import blob.model.FirmwareTooNewException;
import blob.model.UnknownModelException;
import blob.model.UnsupportedFirmwareException;
import blob.net.AddressEntry;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.startup.StartException;
import blob.state.StateChange;
import blob.storage.StorageException;
import blob.zi.Settings;
import blob.zi.StatusListener;
import blob.zl.ControlHandle;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches for the consoles of one family, connects to one of them (or opens one offline) and
 * starts the session on the mix service; every step goes to the state machine, and the questions
 * and errors along the way go to the connection listener.
 */
public final class ConnectionManager implements BaseDiscovery.Listener {

	/**
	 * Answers the questions asked while connecting and hears of the errors.
	 */
	public interface ConnectionListener {

		void askThenRun(String action, Runnable next);

		void askBeforeConnect(ConnectionPacket response, Runnable next);

		void askBeforeSync(ConnectionPacket info, Runnable next);

		void onProtocolError(FirmwareTooOldException detected, ConnectionPacket info);

		void onRequestError(UnknownModelException e);

		void onIoError(IOException e);
	}

	/**
	 * Told when an offline session has started.
	 */
	public interface StartCallback {

		void onStarted(ChannelController<?> player, boolean resume);
	}

	private final MixService service;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	public volatile ConnectionStatus status = new ConnectionStatus(ConnectionState.IDLE, null);
	public final List<ConnectionPacket> pending = Collections.synchronizedList(new ArrayList<>());
	public final ObservableList<ConnectionPacket> results = new ObservableList<>();
	private BaseDiscovery discovery;
	private MixerModel model;
	private MixerEntry entry;
	private ConnectionListener listener;
	private ConnectionPacket connecting;
	public final ReconnectController controller = new ReconnectController(this);

	public ConnectionManager(MixService service) {
		this.service = service;
	}

	/**
	 * The console of the running session, or null without one.
	 */
	public ConnectedMixer current() {
		ChannelController<?> player = service.player;
		return player == null ? null : new ConnectedMixer(player.getContext());
	}

	/**
	 * The address of the console the session is being synchronized with, or null before one answers.
	 */
	public AddressEntry getAddress() {
		final ConnectionPacket packet = connecting;
		return packet == null ? null : packet.toAddressEntry();
	}

	public void addListener(StateListener listener) {
		service.stateMachine.addListener(listener);
	}

	public void removeListener(StateListener listener) {
		service.stateMachine.removeListener(listener);
	}

	/**
	 * Tells the listener the current state again.
	 */
	public void resendState(StateListener listener) {
		service.stateMachine.notifyListener(listener);
	}

	/**
	 * Searches the network for consoles of the model; a running session is ended first, once the
	 * listener agrees.
	 */
	public void startSearch(MixerModel model, MixerEntry entry, ConnectionListener listener) {
		if (service.stateMachine.state.top != TopState.IDLE) {
			listener.askThenRun("disconnect", () -> {
				disconnect();
				service.msgQueue.post(() -> startSearch(model, entry, listener));
			});
			return;
		}
		open(model, entry, listener);
		setState(TopState.CONNECTING, ConnectionState.SEARCHING, null);
		final BaseDiscovery search = discovery;
		worker.execute(() -> {
			try {
				search.start();
			}
			catch (TransportException e) {
				service.msgQueue.post(() -> fail(search, new IOException(e.getMessage(), e)));
			}
		});
	}

	/**
	 * Connects to the console at the entry's host, through the discovery of the search that runs
	 * for the same model or a new one.
	 */
	public void connectToHost(MixerModel model, MixerEntry entry, ConnectionListener listener) {
		if (discovery == null || this.model.getModelId() != model.getModelId()) {
			open(model, entry, listener);
		}
		else {
			this.entry = entry;
			this.listener = listener;
		}
		setState(TopState.CONNECTING, ConnectionState.CONNECTING, entry.host);
		final BaseDiscovery search = discovery;
		final String host = entry.host;
		worker.execute(() -> {
			try {
				search.connect(new AddressEntry(InetAddress.getByName(host)));
			}
			catch (UnknownHostException e) {
				service.msgQueue.post(() -> fail(search, e));
			}
		});
	}

	/**
	 * Opens the given model of the family offline, with the newest firmware, and starts its
	 * session.
	 */
	public void connectToIndex(MixerModel model, int modelId, ControllerSettings settings, ConnectionListener listener, StartCallback callback) {
		if (service.stateMachine.state.top != TopState.IDLE) {
			listener.askThenRun("disconnect", () -> {
				disconnect();
				// Posted twice, so it runs after the stop that the idle state posts.
				service.msgQueue.post(() -> service.msgQueue.post(() -> connectToIndex(model, modelId, settings, listener, callback)));
			});
			return;
		}
		stopDiscovery();
		this.model = model;
		this.entry = null;
		this.listener = listener;
		final EffectBase firmware = model.getLatestFirmware(modelId);
		if (firmware == null) {
			listener.onRequestError(new UnknownModelException("Unknown model: " + modelId));
			return;
		}
		setState(TopState.CONNECTING, ConnectionState.CONNECTING, model.getName());
		setState(TopState.CONNECTING, ConnectionState.SYNCHRONIZING, model.getName());
		settings.offline = true;
		final ChannelController<?> player = firmware.createController();
		if (startSession(player, settings, model.getModelId())) {
			setState(TopState.CONNECTED, ConnectionState.CONNECTED, model.getName());
			callback.onStarted(player, false);
		}
	}

	boolean autoReconnect() {
		return service.device.autoRecon;
	}

	String lastHost() {
		return entry == null ? null : entry.host;
	}

	/**
	 * Connects to the host of the last connection again, with the same model and listener.
	 */
	void reconnect() {
		connectToHost(model, entry, listener);
	}

	/**
	 * Ends the search or the session and goes back to idle.
	 */
	public void disconnect() {
		stopDiscovery();
		pending.clear();
		results.clear();
		setState(TopState.IDLE, ConnectionState.IDLE, null);
	}

	/**
	 * Ends everything for good; the manager is not used again.
	 */
	public void stop() {
		final BaseDiscovery search = discovery;
		discovery = null;
		if (search != null) {
			search.setListener(null);
			search.shutdown();
		}
		worker.shutdownNow();
	}

	@Override
	public void onDiscovered(BaseDiscovery source, ConnectionPacket packet) {
		service.msgQueue.post(() -> {
			if (source != discovery) {
				return;
			}
			synchronized (pending) {
				for (ConnectionPacket found : pending) {
					if (found.name != null && found.name.equals(packet.name) && found.address != null && found.address.equals(packet.address)) {
						return;
					}
				}
				pending.add(packet);
			}
			results.add(packet);
		});
	}

	@Override
	public void onConnected(BaseDiscovery source, ConnectionPacket packet) {
		service.msgQueue.post(() -> {
			if (source != discovery) {
				return;
			}
			if (isKnownModel(packet.modelId)) {
				startConsole(packet);
			}
			else {
				listener.askBeforeConnect(packet, () -> service.msgQueue.post(() -> startConsole(packet)));
			}
		});
	}

	@Override
	public void onError(BaseDiscovery source, String message) {
		service.msgQueue.post(() -> fail(source, new IOException(message)));
	}

	private void open(MixerModel model, MixerEntry entry, ConnectionListener listener) {
		stopDiscovery();
		pending.clear();
		results.clear();
		this.model = model;
		this.entry = entry;
		this.listener = listener;
		final ApplicationContext options = service.device.getNicConfig();
		entry.options.forEach(options::putValue);
		discovery = model.createController(options, entry.getControllerSettings());
		discovery.setListener(this);
	}

	private void stopDiscovery() {
		final BaseDiscovery search = discovery;
		discovery = null;
		if (search != null) {
			search.setListener(null);
			worker.execute(search::shutdown);
		}
	}

	private boolean isKnownModel(int modelId) {
		for (MixOutput output : model.getOutputs()) {
			if (output.number == modelId) {
				return true;
			}
		}
		return false;
	}

	private void startConsole(ConnectionPacket packet) {
		if (discovery == null) {
			return;
		}
		final ChannelController<?> player;
		try {
			player = model.createChannelController(packet);
		}
		catch (FirmwareTooOldException e) {
			listener.onProtocolError(e, packet);
			disconnect();
			return;
		}
		catch (UnknownModelException e) {
			listener.onRequestError(e);
			disconnect();
			return;
		}
		catch (UnsupportedFirmwareException | FirmwareTooNewException e) {
			Logger.warn("ConnectionManager", e.getMessage());
			disconnect();
			return;
		}
		player.setDriver(packet.controller);
		packet.controller.listener = new DriverStatus(packet);
		connecting = packet;
		setState(TopState.CONNECTING, ConnectionState.SYNCHRONIZING, packet.name);
		listener.askBeforeSync(packet, () -> service.msgQueue.post(() -> {
			if (startSession(player, entry.getControllerSettings(), entry.id)) {
				final ControlHandle sync = packet.controller.getOutput();
				if (sync == null) {
					packet.controller.applySettings(new Settings(true, false));
					setState(TopState.CONNECTED, ConnectionState.CONNECTED, packet.name);
					return;
				}
				final SyncStatus heard = new SyncStatus(packet, sync.listener);
				sync.listener = heard;
				packet.controller.applySettings(new Settings(true, false));
				if (sync.listener != heard) {
					sync.listener = new SyncStatus(packet, sync.listener);
				}
			}
		}));
	}

	private boolean startSession(ChannelController<?> player, ControllerSettings settings, int id) {
		try {
			service.device.model = model;
			service.startSession(newContext(id), player, settings);
			return true;
		}
		catch (StartException e) {
			Logger.error("ConnectionManager", "Could not start: " + e.getMessage());
			stopDiscovery();
			setState(TopState.IDLE, ConnectionState.SYNC_ERROR, e.getMessage());
			setState(TopState.IDLE, ConnectionState.IDLE, null);
			return false;
		}
	}

	private EditContext newContext(int id) {
		File dir;
		try {
			dir = service.storageProvider.getStorage().dir;
		}
		catch (StorageException e) {
			dir = new File(".");
		}
		final EditContext context = new EditContext(new File(dir, "mixer" + id + ".json"));
		context.events = service.bus;
		if (context.file.isFile()) {
			try {
				context.setConfig(new ConfigFileWriter().read(context.file), true);
			}
			catch (IOException | InvalidConfigException e) {
				Logger.warn("ConnectionManager", "Could not read " + context.file + ": " + e.getMessage());
			}
		}
		return context;
	}

	private void fail(BaseDiscovery source, IOException e) {
		if (source != discovery) {
			return;
		}
		if (listener != null) {
			listener.onIoError(e);
		}
		disconnect();
	}

	/**
	 * Hears the driver of the console being connected: its status text becomes the connection's
	 * detail, and an error (the connection lost) ends the connection, the session reconnecting once
	 * it was connected; a driver of an earlier connection is not heard.
	 */
	private final class DriverStatus implements StatusListener {
		private final ConnectionPacket packet;

		DriverStatus(ConnectionPacket packet) {
			this.packet = packet;
		}

		@Override
		public void onError(String message) {
			service.msgQueue.post(() -> {
				final StateChange current = service.stateMachine.state;
				if (connecting == packet && current.top != TopState.IDLE && current.connectionState != ConnectionState.CONNECTION_LOST) {
					setState(current.top == TopState.CONNECTED ? TopState.RECONNECTING : current.top, ConnectionState.CONNECTION_LOST, message);
				}
			});
		}

		@Override
		public void onStatusChanged(String text, boolean showProgress) {
			if (connecting == packet) {
				status = new ConnectionStatus(status.state, text);
			}
		}
	}

	/**
	 * Hears the sync task of the console being connected: its progress is the synchronizing state's
	 * "prg", its end makes the connection connected and its failure a sync error, which the user
	 * ends by disconnecting; the listener the driver gave the task hears each as well. A task of an
	 * earlier connection, or one heard once the sync is over, changes no state.
	 */
	private final class SyncStatus implements ControlHandle.Listener {
		private final ConnectionPacket packet;
		private final ControlHandle.Listener earlier;

		SyncStatus(ConnectionPacket packet, ControlHandle.Listener earlier) {
			this.packet = packet;
			this.earlier = earlier instanceof SyncStatus ? ((SyncStatus) earlier).earlier : earlier;
		}

		private boolean syncing() {
			return connecting == packet && service.stateMachine.state.connectionState == ConnectionState.SYNCHRONIZING;
		}

		@Override
		public void onProgress(ControlHandle handle, int percent) {
			if (earlier != null) {
				earlier.onProgress(handle, percent);
			}
			service.msgQueue.post(() -> {
				if (syncing()) {
					final StateChange change = new StateChange(TopState.CONNECTING, ConnectionState.SYNCHRONIZING, packet.name);
					change.params.put("prg", percent);
					setState(change);
				}
			});
		}

		@Override
		public void onFinished(ControlHandle handle) {
			if (earlier != null) {
				earlier.onFinished(handle);
			}
			service.msgQueue.post(() -> {
				if (syncing()) {
					setState(TopState.CONNECTED, ConnectionState.CONNECTED, packet.name);
				}
			});
		}

		@Override
		public void onFailed(ControlHandle handle, String message) {
			if (earlier != null) {
				earlier.onFailed(handle, message);
			}
			service.msgQueue.post(() -> {
				if (syncing()) {
					setState(TopState.CONNECTING, ConnectionState.SYNC_ERROR, message);
				}
			});
		}
	}

	private void setState(TopState top, ConnectionState state, String message) {
		setState(new StateChange(top, state, message));
	}

	private void setState(StateChange change) {
		final ConnectionState state = change.connectionState;
		status = new ConnectionStatus(state, change.getMessage());
		final ConnectCause cause;
		if (state == ConnectionState.CONNECTED) {
			cause = ConnectCause.FIRST_CONNECT;
		}
		else if (state == ConnectionState.SYNCHRONIZING) {
			cause = ConnectCause.FOREGROUND_SYNC_START;
		}
		else {
			cause = null;
		}
		service.stateMachine.update(change, cause);
	}
}
