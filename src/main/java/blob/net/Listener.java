package blob.net;

/**
 * Callback taking either a result or an error value with a message.
 */
public interface Listener<T> {
	void onResult(T result);
	void onError(T error, String message);
}
