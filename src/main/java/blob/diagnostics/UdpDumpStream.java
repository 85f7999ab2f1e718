/*
 * UDP form of the dump wrapper: it records queued datagrams, direct sends and received packets,
 * then passes each call on to the wrapped transport. The endpoints for each record come from the
 * datagram, the call arguments or the transport, depending on the path.
 */
package blob.diagnostics;

import blob.ar.UdpTransport;
import blob.ar.UdpTransportImpl;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.NetworkInterface;

public final class UdpDumpStream extends DumpingStream<UdpTransport> implements UdpTransport {

	public UdpDumpStream(UdpTransport transport) {
		super(transport);
	}

	@Override
	protected final String getTag() {
		// Puts "u" into the dump file names.
		return "u";
	}

	@Override
	public final void setInterface(NetworkInterface intf) {
		transport.setInterface(intf);
	}

	@Override
	public final void setBufferSize(int size) {
		transport.setBufferSize(size);
	}

	@Override
	public final InetAddress getLocalAddress() {
		return transport.getLocalAddress();
	}

	@Override
	public final int getLocalPort() {
		return transport.getLocalPort();
	}

	@Override
	public final int getPort() {
		return transport.getPort();
	}

	@Override
	public final void enqueue(DatagramPacket pkt) {
		// The destination comes from the datagram itself; its offset and length mean only the
		// payload slice is recorded.
		InetAddress dstAddress = pkt.getAddress();
		int dstPort = pkt.getPort();
		InetAddress srcAddress = transport.getLocalAddress();
		int srcPort = transport.getLocalPort();
		writeRecord(sentDump, pkt.getData(), pkt.getOffset(), pkt.getLength(), srcAddress, srcPort, dstAddress, dstPort);
		transport.enqueue(pkt);
	}

	@Override
	public final void send(byte[] data) {
		// Direct sends take their destination from the transport's own remote address and port.
		int dstPort = transport.getPort();
		InetAddress dstAddress = transport.getRemoteAddress();
		InetAddress srcAddress = transport.getLocalAddress();
		int srcPort = transport.getLocalPort();
		writeRecord(sentDump, data, 0, data.length, srcAddress, srcPort, dstAddress, dstPort);
		transport.send(data);
	}

	@Override
	public final void onPacket(byte[] data, int length, InetAddress address, int port) {
		InetAddress dstAddress = transport.getLocalAddress();
		int dstPort = transport.getLocalPort();
		// The source comes from the packet arguments and the destination is this transport's local
		// endpoint.
		writeRecord(receivedDump, data, 0, length, address, port, dstAddress, dstPort);
		handler.onPacket(data, length, address, port);
	}
}
