package blob.ar;

import java.net.InetAddress;

/**
 * Adapter for connection-oriented and connectionless IO.
 */
public interface Transport extends Sink {
	/** Opens transport resources */
	void open() throws TransportException;
	/**
	 * Sets the address the transport should connect to.
	 * @throws ConnectAbortedException If another thread called close
	 * @throws TransportException If any other connection error occurs
	 */
	void connect(InetAddress address) throws ConnectAbortedException, TransportException;

	/** Closes transport resources and stops internal services */
	void close();

	/** Asynchronously sends data to an unspecified recipient. */
	void sendBroadcast(byte[] data);

	/** Sets the packet handler */
	void setHandler(PacketHandler handler);

	/** Gets the remote address, or null if unknown */
	InetAddress getRemoteAddress();
}
