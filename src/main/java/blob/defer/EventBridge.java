package blob.defer;

import blob.async.TaskQueue;

/**
 * {@link EventDispatcher} that delivers events to subscribers through a {@link TaskQueue}.
 * <p>
 * Calls to {@link #subscribe} and {@link #unsubscribe} are queued as tasks, and events passed to
 * {@link #onEvent} are queued for {@link #dispatch}. Each subscription is bound to a channel, and
 * only listeners of the event's channel receive it.
 * <p>
 * While an event is dispatched the subscription list is held, so subscriptions added or removed
 * by listeners are applied only after the current dispatch pass completes.
 */
public final class EventBridge implements EventDispatcher {

	/**
	 * The add listener is onSubscribe, which does nothing, so adding has no side effect beyond the
	 * list.
	 */
	private final DeferredList<EventBridge.Subscription> subscriptions
			= new DeferredList<>(this::onSubscribe);
	private final TaskQueue source;

	public EventBridge(TaskQueue source) {
		this.source = source;
	}

	@Override
	public final void onEvent(int channel, Object field1, Object field2) {
		// Delivery is deferred to the queue rather than run on the calling thread.
		source.post(() -> dispatch(channel, field1, field2));
	}

	@Override
	public final void dispatch(int channel, Object field1, Object field2) {
		// Holding the list lets listeners subscribe or unsubscribe during the loop; those changes
		// apply when the scope closes.
		try (DeferredList.Scope<Subscription> scope = subscriptions.open()) {
			for (Subscription stub : scope.owner.items) {
				if (stub.channel == channel) {
					stub.listener.onEvent(channel, field1, field2);
				}
			}
		}
	}
	
	@Override
	public final void subscribe(int channel, EventListener listener) {
		// The subscription takes effect only when the queued task runs, so events dispatched
		// earlier are not received.
		source.post(() -> this.subscriptions.add(new Subscription(channel, listener)) );
	}

	/**
	 * Called when a subscription is added to the list; does nothing.
	 */
	final void onSubscribe(Subscription stub) {
		
	}

	@Override
	public final void unsubscribe(int channel, EventListener listener) {
		// Matches by identity of the listener and by channel; every matching subscription is
		// removed.
		source.post(() -> this.subscriptions.removeMatching((Subscription stub) -> {
			return stub.channel == channel && stub.listener == listener;
		}));
	}

	public static interface EventListener {

		void onEvent(int channel, Object field1, Object field2);

	}

	final static class Subscription {

		final int channel;
		final EventListener listener;

		private Subscription(int channel, EventListener listener) {
			this.channel = channel;
			this.listener = listener;
		}

	}

}
