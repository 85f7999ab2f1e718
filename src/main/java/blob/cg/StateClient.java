/*
 * Finds other instances over UDP broadcast on port 5223 and exchanges selected state with them.
 * rebind opens the transport when the settings enable it, starts a ticker and calls sendState.
 * Each tick, timeout drops channels not seen for 6000 ms and broadcasts a "/hi" hello carrying the
 * group, name and two local indices. Incoming packets from the machine's own interfaces are
 * ignored. "/hi" creates or refreshes a ChannelInfo and notifies the listeners, and other keys go
 * to a named handler and to the registry of the sending channel. A settings-edited bus event (type
 * 5) replaces the settings and calls rebind.
 */
package blob.cg;

import blob.defer.EventBridge;
import blob.aef.TextModel;
import blob.osc2.ArgumentWriter;
import blob.osc2.MessageCodec;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.model2.ValueModel;
import blob.message.KeyValue;
import blob.executors.BackgroundExecutors;
import blob.mixerhost.ValueFactory;
import blob.dd.ValueBinding;
import blob.mapping.IndexMapper;
import blob.mixer20.ChannelController;
import blob.handler2.HandlerRegistry;
import blob.mix.MixService;
import blob.settings7.GlobalSettings;
import blob.edit.EditContext;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * protocol:
 * 
 * *discovery*
 * - client: said
 *   "/hi".S-S-i-i[group name sendPort recvPort]
 */
public class StateClient <T extends MixService>
  extends HandlerRegistry
  implements EventBridge.EventListener, PacketHandler, TimeoutListener, ChannelListener
{
	private UdpTransportImpl transport;
	private ChannelSettings settings;
	private List<InterfaceInfo> localAddresses = new ArrayList<>();
	public ClientListener listener;
	/**
	 * The model id and variant of the player's context. They are sent in the hello's two integer
	 * slots and must match a channel's sendPort and recvPort for that channel to get models.
	 */
	private int selectedIndex  = 0, sofIndex  = 0;

	private final GlobalSettings network;

	private final KeyValue tmp = new KeyValue();
	private final MessageCodec oscEnc = new MessageCodec();
	private final ArgumentWriter outb = new ArgumentWriter(100);

	/**
	 * Guarded by synchronizing on the list itself, in packet handling, hello handling and timeout.
	 */
	public final List<ChannelInfo> channels = new ArrayList<>();
	private final List<ChannelListener> listeners2 = new ArrayList<>();

	protected final T context2;

	public final ScheduledTimer ticker = new ScheduledTimer(BackgroundExecutors.ResourceLoader.getScheduler(), 3000);
	final ValueFactory valueFactory = new ValueFactory(this);

	/**
	 * Bindings made by bindValue, kept so clearPending can dispose them.
	 */
	private final List<ValueBinding<?>> pending = new ArrayList<>();

	public StateClient(
		// network
		GlobalSettings info,
		// service
		T app
	) {
		context2 = app;

		// keep network settings
		network = info;

		settings = app.project.stateSettings;

		// 5: settings edited event
		app.bus.subscribe(5, this);
		ticker.listener = this;
		rebind();
	}

	@Override
	public final <X> void onAdded(ValueModel<X> b) {
		synchronized (channels) {
			for (ChannelInfo channel : channels) {
				if (this.selectedIndex == channel.sendPort
						&& this.sofIndex == channel.recvPort
						&& channel.group.equals(settings.groupName))  {
					channel.onAdded(b);
				}
			}
		}
	}

	final void send(DatagramPacket pkt) {
		transport.enqueue(pkt);
	}

	public final void registerData(ChannelListener cb) {
		listeners2.add(cb);
	}

	public final void removeListener(ChannelListener cb) {
		listeners2.remove(cb);
	}

	@Override
	public final void onStop() {
		context2.bus.unsubscribe(5, this);
		stop();
	}

	private void stop() {
		clearPending();
		ticker.stop();
		if (transport != null) {
			transport.close();
			transport = null;
		}
	}

	public final void reload() {
		clearPending();
		sendState();
	}

	/**
	 * The indices are refreshed before binding, so the next hello carries them. The negated send
	 * flags become the bindings' two-way setting.
	 */
	public void sendState() {
		ChannelController m = context2.player;
		selectedIndex = m.getContext().model.getModelId();
		sofIndex = m.getContext().variant;

		ValueModel
			chSel = context2.channelState.channelSelect,
			sof = context2.engine.getSelection();

		// send selected channel index & sof
		sendIntValue(new IndexMapper(chSel, m), "/state/ch/sel", ! settings.sendChannelSelect);
		sendIntValue(sof, "/state/sof", ! settings.sendSof);
	}

	private void clearPending() {
		for (ValueBinding f : pending) f.dispose();
		pending.clear();
		// Handlers are cleared together with the bindings, so incoming keys find no handler until
		// sendState creates them again.
		handlersByName.clear();
	}

	@Override
	public final void onPacket(byte[] data, int length, InetAddress address, int port) {
		// ignore packets from own addresses
		for (InterfaceInfo e1 : localAddresses) {
			// Raw address bytes are compared against every local interface address.
			if (Arrays.equals(e1.address, address.getAddress())) {
				return;
			}
		}

		oscEnc.parseMessage(data, 0, length, tmp);
		if (tmp.key == null) return;

		// Messages that were consumed stop here. An in-range "/state/ch/sel" returns false and
		// falls through to its handler.
		if (handleMessage(tmp, address)) return;

		// find handler
		ValueModel b;
		if ((b = handlersByName.get(tmp.key)) != null) {
			b.accept(tmp);
		}

		synchronized (channels) {
			for (ChannelInfo info : channels) {
				// Only the first channel whose address matches gets the message.
				if (info.address.equals(address)) {
					info.findModel(tmp);
					return;
				}
			}
		}
	}

	/**
	 * Returns true when the message is consumed. A "/hi" is always consumed, even when it is
	 * malformed: fewer than two arguments, or a string in the third slot. A known channel is
	 * matched by host name, which is args[1] (the sender's channelName), and only its group and
	 * lastSeen are updated.
	 */
	public boolean handleMessage(KeyValue msg, InetAddress fromAddress) {
		if ("/hi".equals(msg.key)) {

			if (msg.args.length < 2) return true;

			String name = (String) msg.args[0];
			String host = (String) msg.args[1];
			int sendPort = -1, recvPort = -1;
			if (msg.args.length > 2) {
				if (msg.args[2] instanceof String) return true;
				sendPort = (Integer) msg.args[2];
				recvPort = (Integer) msg.args[3];
			}

			// check if already known
			synchronized (channels) {
				for (ChannelInfo info : channels) {
					if (info.hostName.equals(host)) {
						info.group = name;
						info.lastSeen = System.currentTimeMillis();
						onChanged(info);
						return true;
					}
				}
			}

			ChannelInfo info = new ChannelInfo(this);
			info.group = name;
			info.hostName = host;
			info.lastSeen = System.currentTimeMillis();
			info.sendPort = sendPort;
			info.recvPort = recvPort;
			info.address = fromAddress;

			synchronized (channels) {
				channels.add(info);
			}
			onAdded(info);
			return true;
		}
		else if ("/state/ch/sel".equals(msg.key)) {
			if (! ( msg.value instanceof Integer)) return true;
			int index = (Integer) msg.value;

			ChannelController<?> m = context2.player;
			// This is true only for an out-of-range index. With 8 strips, index 8 is dropped and
			// index 2 passes through to the handler.
			return index < 0 || index >= m.strips.length;
		}
		return false;
	}

	@Override
	public final void onClose() {
		stop();
		rebind();
	}

	@Override
	public final void onAdded(ChannelInfo info) {
		for (ChannelListener l : listeners2) l.onAdded(info);
	}

	@Override
	public void onRemoved(ChannelInfo info) {
		for (ChannelListener l : listeners2) l.onRemoved(info);
	}

	@Override
	public final void onChanged(ChannelInfo info) {
		for (ChannelListener l : listeners2) l.onChanged(info);
	}

	@Override
	public final void onEvent(int type, Object edit, Object old) {
		// 5: settings edited event
		if (type == 5) {
			settings = ((EditContext) edit).stateSettings;
			rebind();
		}
	}

	/**
	 * The method is synchronized, and it clears the bindings first in every case. When enabled and
	 * the socket is already open, it only re-sends state. If opening fails, onError is reported
	 * and sendState is skipped. When disabled, the transport is stopped, and in both the enabled
	 * and disabled paths onReady is reported.
	 */
	private synchronized void rebind() {
		clearPending();
		if (settings.enabled) {
			// (if we already have that socket, dont do anything)
			if (transport == null || transport.socket == null) {
				try {
					InterfaceInfo target;
					try {
						target = NetworkUtils.findByName(network.nic);
					} catch (SocketException ex) {
						throw new TransportException(ex.getMessage());
					}

					try {
						this.localAddresses = NetworkUtils.listInterfaces(false);
					} catch (SocketException ex) {
						throw new TransportException(ex.getMessage());
					}

					int port = 5223;

					// The local and remote port are both 5223. The broadcast address of the
					// configured interface is added as an extra target when that interface is
					// found.
					transport = new UdpTransportImpl(5223, port);
					if (target != null)
						transport.setExtraTarget(target.broadcast);
					transport.setHandler(this);
					transport.open();
					ticker.start();
				}
				catch (TransportException h) {
					if (listener != null)
						listener.onError(h);
					return;
				}
			}

			sendState();
			if (listener != null)
				listener.onReady();
		}
		else {
			if (transport != null)
				stop();

			if (listener != null)
				listener.onReady();
		}
	}

	public interface ClientListener {
		void onReady();
		void onError(TransportException err);
	}

	// discovery ticker
	@Override
	public void timeout() {
		synchronized (channels) {
			// forget old
			long old = System.currentTimeMillis() - 6000L;
			for (Iterator<ChannelInfo> iterator = channels.iterator();
			     iterator.hasNext(); ) {
				ChannelInfo ci = iterator.next();
				if (ci.lastSeen < old) {
					iterator.remove();
					onRemoved(ci);
				}
			}
		}

		byte[] out;
		// outb is a shared buffer, so building the message is serialized on it.
		synchronized (outb) {
			outb.writeBlob("/hi", 4);
			// The order here matches what handleMessage reads: group, then name (stored by
			// receivers as hostName), then the two indices (stored as sendPort and recvPort).
			outb.writeString(settings.groupName);
			outb.writeString(settings.channelName);
			outb.writeInt(selectedIndex);
			outb.writeInt(sofIndex);
			out = outb.toBytes();
		}

		// send keep-alive hello
		if (transport != null) {
			transport.sendBroadcast(out);
		}
	}




	protected final void sendTextValue(TextModel.Source src, String path) {
		ValueModel<String> b = valueFactory.create(path, "");
		onRemoved(b);

		// Text values are bound one-shot and without the two-way flag.
		bindValue(src, b, false, true);
	}

	private void sendIntValue(ValueModel<Integer> src, String path, boolean filter) {
		ValueModel<Integer> b = valueFactory.create(path, 0);
		onRemoved(b);

		bindValue(src, b, filter, false);
	}

	private <X> void bindValue(ValueModel<X> src, ValueModel<X> tmp1, boolean filter, boolean oneShot) {
		ValueBinding<X> f = new ValueBinding<>(src, tmp1);
		f.setTwoWay(filter);
		f.setOneShot(oneShot);
		// The binding is recorded before bind, so clearPending can dispose it even if binding
		// pushes values immediately.
		pending.add(f);
		f.bind(false, false);
	}
}
