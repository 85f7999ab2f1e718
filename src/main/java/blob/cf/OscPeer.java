/*
 * Represents one remote OSC client of OscServer. It is a DataSink: its subscription handler pushes
 * values into publish, which encodes each value and queues it as a UDP datagram to the client's
 * address and port. sendState resets the subscriptions, attaches them to a tree and snapshot, and
 * then subscribes everything in the peer's current route. The server calls isStale on each tick
 * and zeroes failCount whenever the client says hello again.
 */
package blob.cf;

import blob.osc2.MessageEncoder;
import blob.config.ApplicationContext;
import blob.sync.DataSink;
import blob.subscription2.DataSubscriptionHandler;
import blob.mixer20.ChannelController;
import blob.tree4.RootNode;
import blob.mix.MixService;

import java.net.DatagramPacket;
import java.net.InetAddress;

public final class OscPeer implements DataSink {

	private final DataSubscriptionHandler session;

	public final InetAddress address;
	public final int port;
	public OscServer.Route mode;

	int failCount;
	private final OscServer owner;
	private final MixService context;

	public OscPeer(MixService ctx, OscServer parent, InetAddress addr, int port_, OscServer.Route mode_) {
		context = ctx;
		owner = parent;
		address = addr;
		port = port_;
		mode = mode_;
		session = new DataSubscriptionHandler(this);
		session.notifyEnabled = false;
	}

	/**
	 * The order matters: old subscriptions are dropped first, then the handler attaches to the new
	 * tree, and only after that does "*" subscribe under the current mode name, so a route switch
	 * takes effect here.
	 */
	public final void sendState(RootNode info, ChannelController<?> snapshot) {
		// clear old subscriptions
		session.unsubscribe("*");
		// open session
		session.attach(info, snapshot);
		// enable all nodes
		session.subscribe("*", mode.name);
	}

	public final void close() {
		session.detach();
	}

	/**
	 * failCount rises on every call and is reset only by OscServer.addPeer. Starting from 0, calls
	 * one to five return false and the sixth returns true.
	 */
	public final boolean isStale() {
		// counts timer ticks; stale after more than five without a hello
		if (++failCount > 5) return true;
		// note: activity resets failCount in the server
		return false;
	}

	@Override
	public final void publish(String tag, String name, Object b) {
		if (b == null) return;
		// The OSC address is the route prefix plus the tag, so a tag "a/b" on the "val" route
		// becomes "/con/v/a/b". A value the encoder cannot handle comes back null and is dropped.
		byte[] bytes = MessageEncoder.encodeValue(b, mode.prefix + tag);
		if (bytes == null) return;
		// This goes through the owner's transport, so it relies on OscServer.open having created
		// server.
		owner.server.enqueue(new DatagramPacket(bytes, bytes.length, address, port));
	}

	@Override
	public final void publish(ApplicationContext event) {}
}
