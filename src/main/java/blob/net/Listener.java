package blob.net;

import blob.zf.Connection;

/**
 * Callback taking either a result or a closed connection with a message.
 */
public interface Listener<T extends Connection<?>> {
	void onResult(T result);
	void onSessionClosed(T error, String message);
}
