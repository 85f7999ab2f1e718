package blob.connection3;

/**
 * The overall state of the connection to a console.
 */
public enum TopState {
	IDLE,
	CONNECTING,
	CONNECTED,
	RECONNECTING
}
