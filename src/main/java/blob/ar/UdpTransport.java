/*
 * UDP transport that adds interface selection, local endpoint queries and direct queuing of
 * prepared datagrams.
 */
package blob.ar;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;

public interface UdpTransport extends Transport {
	void setInterface(NetworkInterface iface);
	void setBufferSize(int newBufferSize);

	InetAddress getLocalAddress();
	int getLocalPort();

	int getPort();

	/**
	 * In UdpTransportImpl, packets are dropped while the transport is not open.
	 */
	void enqueue(DatagramPacket packet);
}
