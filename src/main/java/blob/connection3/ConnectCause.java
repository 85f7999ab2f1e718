package blob.connection3;

/**
 * Why the connection entered its current state.
 */
public enum ConnectCause {
	FIRST_CONNECT,
	RE_CONNECTED,
	FOREGROUND_SYNC_START
}
