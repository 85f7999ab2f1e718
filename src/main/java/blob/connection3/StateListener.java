package blob.connection3;

/**
 * Told about every change of the connection state.
 */
public interface StateListener {

	void onStateChanged(Event event, Object data);
}
