package blob.values;

import blob.mixer20.ChannelController;
import blob.requests.ControllerRequestHandler;

/**
 * Handles the value requests that a controller answers for its console.
 */
public abstract class ValueHandler extends ControllerRequestHandler {

    protected ValueHandler(ChannelController<?> controller) {
        super(controller);
    }
}
