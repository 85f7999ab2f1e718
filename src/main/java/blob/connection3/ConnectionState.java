package blob.connection3;

/**
 * The detailed step of the connection to a console.
 */
public enum ConnectionState {
	IDLE("idle"),
	SEARCHING("searching"),
	CONNECTING("connecting"),
	PRE_PASSWORD("prePassword"),
	POST_PASSWORD("postPassword"),
	SYNCHRONIZING("synchronizing"),
	BACKGROUND_SYNC("backgroundSync"),
	CONNECTED("connected"),
	CONNECTION_LOST("connectionLost"),
	SYNC_ERROR("syncError");

	private final String key;

	ConnectionState(String key) {
		this.key = key;
	}

	public String toKey() {
		return key;
	}
}
