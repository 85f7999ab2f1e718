package blob.defer;

/**
 * Delivers events to the listeners subscribed to the event's channel.
 */
public interface EventDispatcher {

	/**
	 * Delivers the event later, on the dispatcher's own queue.
	 */
	void onEvent(int channel, Object field1, Object field2);

	/**
	 * Delivers the event now, on the calling thread.
	 */
	void dispatch(int channel, Object field1, Object field2);

	void subscribe(int channel, EventBridge.EventListener listener);

	void unsubscribe(int channel, EventBridge.EventListener listener);
}
