package blob.zg;

import java.net.Socket;

/**
 * Receives each socket accepted by SocketAcceptor.
 */
public interface SocketListener {
	/**
	 * Called on the accept thread, so a slow handler delays the next accept.
	 */
	void onAccept(Socket connection);
}
