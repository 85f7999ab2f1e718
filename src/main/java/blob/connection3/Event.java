package blob.connection3;

import blob.state.StateChange;

/**
 * A change of the connection state, with the cause that led to it and the state it left (null when
 * the current state is only told again).
 */
public final class Event {
	public final StateChange change;
	public final StateChange previous;
	private final ConnectCause cause;

	public Event(StateChange change, StateChange previous, ConnectCause cause) {
		this.change = change;
		this.previous = previous;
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

	public boolean matches(ConnectionState state) {
		return change.connectionState == state;
	}

	/**
	 * True when this change goes from the one detailed state to the other.
	 */
	public boolean matches(ConnectionState from, ConnectionState to) {
		return previous != null && previous.connectionState == from && change.connectionState == to;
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

	/**
	 * True when this change goes from the one overall state to the other.
	 */
	public boolean matches(TopState from, TopState to) {
		return previous != null && previous.top == from && change.top == to;
	}
}
