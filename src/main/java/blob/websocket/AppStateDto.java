package blob.websocket;

import blob.state.StateChange;

/**
 * The app's connection state as the API reports it: the overall and the detailed state, and the
 * message that came with the change.
 */
public final class AppStateDto {
	public String state;
	public String connectionState;
	public String message;

	public AppStateDto() {
	}

	public AppStateDto(StateChange change) {
		this.state = change.top.name();
		this.connectionState = change.connectionState.name();
		this.message = change.getMessage();
	}
}
