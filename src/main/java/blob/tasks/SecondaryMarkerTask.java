package blob.tasks;

import blob.marker.Marker;
import blob.mix.ChannelState;
import blob.mixer20.ChannelController;

/**
 * The second of a controller's two marker tasks, with the selection state it follows.
 */
public final class SecondaryMarkerTask implements Marker {
    private final ChannelController<?> controller;
    private final ChannelState state;

    public SecondaryMarkerTask(ChannelController<?> controller, ChannelState state) {
        this.controller = controller;
        this.state = state;
    }
}
