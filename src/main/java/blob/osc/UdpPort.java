package blob.osc;

import blob.ar.UdpTransportImpl;

import java.io.IOException;
import java.net.DatagramSocket;

public final class UdpPort extends UdpTransportImpl {

	public UdpPort() {
		// Binds the discovery and control transport to fixed UDP port 10023.
		super(10023);
	}

	/**
	 * The socket, with room for the console's answers to every value the sync asks for at once.
	 */
	@Override
	protected DatagramSocket createSocket() throws IOException {
		final DatagramSocket socket = super.createSocket();
		socket.setReceiveBufferSize(1 << 22);
		return socket;
	}

}
