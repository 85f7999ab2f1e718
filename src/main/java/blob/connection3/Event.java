package blob.connection3;

import blob.state.StateChange;

/**
 * A change of the connection state, with the cause that led to it.
 */
public final class Event {
	public final StateChange change;
	private final ConnectCause cause;

	public Event(StateChange change, ConnectCause cause) {
		this.change = change;
		this.cause = cause;
	}

	public ConnectCause getCause() {
		return cause;
	}

	public ConnectCause getType() {
		return cause;
	}

	public boolean is(ConnectionState state) {
		return change.connectionState == state;
	}

	/**
	 * True when the detailed state is one of the given states.
	 */
	public boolean isIn(ConnectionState... states) {
		for (ConnectionState state : states) {
			if (change.connectionState == state) {
				return true;
			}
		}
		return false;
	}

	public boolean matches(ConnectionState... states) {
		return isIn(states);
	}

	/**
	 * True when the overall state is one of the given states.
	 */
	public boolean isAnyOf(TopState... states) {
		for (TopState state : states) {
			if (change.top == state) {
				return true;
			}
		}
		return false;
	}

	public boolean matches(TopState... states) {
		return isAnyOf(states);
	}
}
