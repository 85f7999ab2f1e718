/*
 * TCP transport that adds local endpoint queries, a settable remote port and a receive buffer
 * size.
 */
package blob.ar;

import java.net.InetAddress;

public interface TcpTransport extends Transport {
	InetAddress getLocalAddress();
	int getLocalPort();

	int getPort();
	void setPort(int port);

	void setBufferSize(int newBufferSize);
}
