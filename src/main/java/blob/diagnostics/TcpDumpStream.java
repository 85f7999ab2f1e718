/*
 * TCP form of the dump wrapper: it records each sent buffer and each received packet, using
 * endpoints from the wrapped TCP transport, and then passes it on. The remote address is
 * remembered from connect because records in both directions need it.
 */
package blob.diagnostics;

import blob.ar.ConnectAbortedException;
import blob.ar.TcpTransport;
import blob.ar.TcpTransportImpl;
import blob.ar.TransportException;

import java.net.InetAddress;

public final class TcpDumpStream extends DumpingStream<TcpTransport> implements TcpTransport {
	/**
	 * Set by connect and used as the far end in both sent and received records.
	 */
	private InetAddress remoteAddress;

	public TcpDumpStream(TcpTransport transport) {
		super(transport);
	}

	@Override
	protected final String getTag() {
		// Puts "t" into the dump file names.
		return "t";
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
	public final void setPort(int port) {
		transport.setPort(port);
	}

	@Override
	public final void setBufferSize(int size) {
		transport.setBufferSize(size);
	}

	@Override
	public final void connect(InetAddress host) throws ConnectAbortedException, TransportException {
		// Stored before the call is passed on.
		remoteAddress = host;
		transport.connect(host);
	}

	@Override
	public final void sendBroadcast(byte[] data) {
		transport.sendBroadcast(data);
	}

	@Override
	public final void send(byte[] data) {
		InetAddress srcAddress = transport.getLocalAddress();
		int srcPort = transport.getLocalPort();
		int dstPort = transport.getPort();
		// Recorded before sending, so the dump holds the buffer even if send then fails.
		writeRecord(sentDump, data, 0, data.length, srcAddress, srcPort, remoteAddress, dstPort);
		transport.send(data);
	}

	@Override
	public final void onPacket(byte[] data, int length, InetAddress address, int port) {
		InetAddress dstAddress = transport.getLocalAddress();
		int dstPort = transport.getLocalPort();
		// For received data the remote end is the source and the local end the destination; the
		// address and port arguments go to the handler unchanged and are not used in the record.
		writeRecord(receivedDump, data, 0, length, remoteAddress, transport.getPort(), dstAddress, dstPort);
		handler.onPacket(data, length, address, port);
	}
}
