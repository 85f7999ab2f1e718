package blob.observers;

import blob.mixer20.ChannelController;

/**
 * Kept in a controller's session for the console it observes; it registers itself there when made.
 */
public final class ConsoleObserver {
    public final ChannelController<?> controller;

    public ConsoleObserver(ChannelController<?> controller) {
        this.controller = controller;
        controller.lock.register(this);
    }
}
