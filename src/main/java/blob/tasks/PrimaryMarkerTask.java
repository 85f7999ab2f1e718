package blob.tasks;

import blob.marker.Marker;
import blob.mix.ChannelState;
import blob.mixer20.ChannelController;

/**
 * The first of a controller's two marker tasks, with the selection state it follows.
 */
public final class PrimaryMarkerTask implements Marker {
    private final ChannelController<?> controller;
    private final ChannelState state;

    public PrimaryMarkerTask(ChannelController<?> controller, ChannelState state) {
        this.controller = controller;
        this.state = state;
    }
}
