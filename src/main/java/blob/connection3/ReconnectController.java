package blob.connection3;

/**
 * Connects again to the console that the connection manager was last connected to.
 */
public final class ReconnectController {

	private final ConnectionManager manager;

	ReconnectController(ConnectionManager manager) {
		this.manager = manager;
	}

	/**
	 * Whether the connection is tried again without the user asking: the "Auto reconnect" setting,
	 * with a console to go back to.
	 */
	public boolean canReconnect() {
		return manager.autoReconnect() && manager.lastHost() != null;
	}

	/**
	 * Connects to the last console again.
	 */
	public void reconnect() {
		manager.reconnect();
	}
}
