/*
 * Callback for received bytes with their sender address and port, and for connection close.
 */
package blob.ar;

import java.net.InetAddress;

public interface PacketHandler {
	/**
	 * Only the first len bytes of data are valid; TCP receivers pass a null address and port 0.
	 */
	void onPacket(byte[] data, int len, InetAddress address, int port);
	void onClose();
}
