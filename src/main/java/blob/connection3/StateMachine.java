package blob.connection3;

import blob.async.TaskQueue;
import blob.state.StateChange;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the current connection state and tells the listeners about each change on the message
 * queue; the state machine itself is passed to them as the data.
 */
public final class StateMachine {
	private final TaskQueue queue;
	private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
	public volatile StateChange state = new StateChange(TopState.IDLE, ConnectionState.IDLE, null);
	private volatile ConnectCause cause;

	public StateMachine(TaskQueue queue) {
		this.queue = queue;
	}

	public void addListener(StateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(StateListener listener) {
		listeners.remove(listener);
	}

	public List<StateListener> getListeners() {
		return listeners;
	}

	/**
	 * Tells one listener the current state at once.
	 */
	public void notifyListener(StateListener listener) {
		listener.onStateChanged(new Event(state, null, cause), this);
	}

	/**
	 * Makes the change the current state and posts it to every listener.
	 */
	public void update(StateChange change, ConnectCause cause) {
		final Event event = new Event(change, this.state, cause);
		this.state = change;
		this.cause = cause;
		queue.post(() -> {
			for (StateListener listener : listeners) {
				listener.onStateChanged(event, this);
			}
		});
	}
}
