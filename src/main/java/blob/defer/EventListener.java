package blob.defer;

/**
 * Told of each event of the source it listens to, with the event's type and data.
 */
public interface EventListener<T> {

	void onEvent(int type, T data);
}
