package blob.ar;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 Dispatches packets of a single transport to handlers by peer address.
 */
public final class RouteTable implements PacketHandler {
	/** Handlers keyed by peer address */
	public final Map<InetAddress, PacketHandler> routes = new HashMap<>();
	public final UdpTransport transport;

	public int routeCount = 0;

	/** @param transport The transport whose packets are dispatched */
	public RouteTable(UdpTransport transport) {
		this.transport = transport;
		// The table registers itself as the transport's only handler and replaces any earlier one.
		this.transport.setHandler(this);
	}

	/** Removes a route associated with a peer address, closing the transport when none remain */
	public final void removeRoute(InetAddress address) {
		// The count changes only when a route was actually removed, so removing an unknown address
		// changes nothing.
		if ((routes.remove(address) != null))
			routeCount--;
		// With no routes left, the shared transport closes, also when none were ever added.
		if (routeCount == 0) {
			transport.close();
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onPacket(byte[] data, int len, InetAddress address, int port) {
		PacketHandler handler;
		// Packets from addresses without a route are dropped silently.
		if ((handler = routes.get(address)) != null) {
			handler.onPacket(data, len, address, port);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onClose() {
		// ignored
	}
}
