package blob.requests;

import blob.mixer20.ChannelController;

/**
 * The request handler a controller uses unless its console brings its own.
 */
public class ControllerRequestHandler extends RequestHandler {
	protected final ChannelController<?> controller;

	public ControllerRequestHandler(ChannelController<?> controller) {
		this.controller = controller;
	}
}
