package blob.osc;

import blob.ar.UdpTransportImpl;

public final class UdpPort extends UdpTransportImpl {

	public UdpPort() {
		// Binds the discovery and control transport to fixed UDP port 10023.
		super(10023);
	}

}
