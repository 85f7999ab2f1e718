/*
 * Runs a UDP OSC endpoint that lets clients read and write parameters of an attached tree. A
 * client registers by sending "/hi/v" or "/hi/n", which adds an OscPeer on the "val" or "norm"
 * route. Messages under "/con/v/" or "/con/n/" query or set the named parameter. attach stores the
 * tree and controller and pushes state to every known peer. A ticker calls timeout, which drops
 * and closes peers that have stayed silent past their stale limit. The peers list is guarded by
 * synchronizing on itself.
 */
package blob.cf;

import blob.util.ListUtil;
import blob.timing.IntervalTimer;
import blob.osc2.MessageCodec;
import blob.osc2.MessageEncoder;
import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.model2.ValueModel;
import blob.api.ApiException;
import blob.message.KeyValue;
import blob.sync.SyncHandler;
import blob.subscription2.FieldAccessor;
import blob.mixer20.ChannelController;
import blob.tree4.ParameterNode;
import blob.tree4.RootNode;
import blob.mix.MixService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class OscServer implements PacketHandler, TimeoutListener, SyncHandler {

	/**
	 * Converts between a value model and the representation named by a route, both for replies and
	 * for incoming writes.
	 */
	private final FieldAccessor parser = new FieldAccessor();
	private final List<OscPeer> peers = new ArrayList<>();
	/**
	 * This one buffer is reused for every packet.
	 */
	private final KeyValue incoming = new KeyValue();
	private final MessageCodec oscCodec = new MessageCodec();
	private final ScheduledTimer ticker = new IntervalTimer(1000, 1000);
	private final int port;

	UdpTransportImpl server;
	private RootNode info;
	private ChannelController<?> snapshot;
	private final MixService context;

	/**
	 * Each route pairs a name, passed to the parser and to subscriptions, with the OSC address
	 * prefix clients use for it.
	 */
	private static final Route
		NORM_ROUTE = new Route("norm", "/con/n/"),
		VAL_ROUTE = new Route("val", "/con/v/");


	public OscServer(MixService service, int port_) {
		context = service;
		port = port_;
		ticker.listener = this;
	}

	@Override
	public final String getKey() {
		return "osc";
	}

	@Override
	public final String getLabel() {
		return "OSC";
	}

	@Override
	public final void open() throws IOException {
		// start UDP server
		server = new UdpTransportImpl(0, port);
		server.setHandler(this);
		try {
			server.open();
		}
		catch (TransportException h1) {
			// A transport failure is rewrapped so that open meets its IOException contract. The
			// ticker then stays stopped.
			throw new IOException(h1.getMessage(), h1);
		}
		ticker.start();
	}

	@Override
	public final void close() {
		// The ticker is stopped before the peers are closed, so no timeout pass runs while the
		// list is torn down.
		ticker.stop();
		synchronized (peers) {
			for (OscPeer peer : peers) {
				peer.close();
			}
			peers.clear();
		}
		if (server != null) {
			server.close();
		}
	}

	@Override
	public final void attach(ChannelController<?> controller, RootNode node) {
		// These are kept so that peers which say hello later get their state in addPeer.
		info = node;
		snapshot = controller;

		synchronized (peers) {
			for (OscPeer peer : peers) {
				peer.sendState(node, controller);
			}
		}
	}

	@Override
	public final void detach() {

	}

	@Override
	public final void onPacket(byte[] data, int length, InetAddress address, int port) {
		try {
			// The value is cleared first, so a message without an argument leaves it null and
			// handleRoute treats it as a read request.
			incoming.value = null;
			oscCodec.parseMessage(data, 0, length, incoming);

			// The exact hello addresses are checked before the prefix checks.
			if (incoming.key.equals("/hi/v")) {
				addPeer(address, port, VAL_ROUTE);
			}
			else if (incoming.key.equals("/hi/n")) {
				addPeer(address, port, NORM_ROUTE);
			}
			else if (incoming.key.startsWith(VAL_ROUTE.prefix)) {
				// A key of "/con/v/a/b" yields the tree path "a/b".
				String str = incoming.key.substring(VAL_ROUTE.prefix.length());
				handleRoute(str, VAL_ROUTE, address, port);
			}
			else if (incoming.key.startsWith(NORM_ROUTE.prefix)) {
				String str = incoming.key.substring(NORM_ROUTE.prefix.length());
				handleRoute(str, NORM_ROUTE, address, port);
			}

		}
		catch (Exception ignored) {}
	}

	/**
	 * A message with no value gets a reply with the parameter's current value in the route's
	 * representation, sent to the sender's address and port. A message with a value writes it, and
	 * a rejected write is ignored. Unknown paths and nodes without a value property are skipped
	 * without a reply.
	 */
	private void handleRoute(String path, Route route, InetAddress address, int port) {
		ParameterNode s;
		if ((s = info.findChild(path)) == null) return;

		ValueModel b;
		if ((b = s.getValueProperty()) == null) return;

		if (incoming.value == null) {
			byte[] bytes = MessageEncoder.encodeValue(parser.getValue(b, route.name), route.prefix + path);
			server.enqueue(new DatagramPacket(bytes, bytes.length, address, port));
		}
		else {
			try {
				parser.setValue(b, route.name, incoming.value);
			}
			catch (ApiException ignored) {}
		}
	}

	/**
	 * Peers are identified by address and port together. A repeat hello can switch the peer's
	 * route and resends state only when the route changed and a snapshot exists. It always zeroes
	 * the stale counter. A new peer receives its state before it is added to the list.
	 */
	private void addPeer(InetAddress address, int port, Route route) {
		synchronized (peers) {
			for (OscPeer peer : peers) {
				if (peer.port == port && peer.address.equals(address)) {
					final boolean switched = peer.mode != route;
					peer.mode = route;
					if (switched && snapshot != null) {
						peer.sendState(info, snapshot);
					}
					peer.failCount = 0; // reset stale counter on activity
					return;
				}
			}

			OscPeer peer = new OscPeer(context, this, address, port, route);
			if (snapshot != null) {
				peer.sendState(info, snapshot);
			}

			peers.add(peer);
		}
	}

	@Override
	public final void onClose() {}

	@Override
	public final void timeout() {
		synchronized (peers) {
			// isStale increments each peer's counter as a side effect, and each removed peer is
			// closed so its subscriptions detach.
			ListUtil.removeIf(peers, OscPeer::isStale, OscPeer::close);
		}
	}

	public static final class Route {
		public final String prefix;
		public final String name;

		public Route(String name, String prefix) {
			this.prefix = prefix;
			this.name = name;
		}
	}
}
