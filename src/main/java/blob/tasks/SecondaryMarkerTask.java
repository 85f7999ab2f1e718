package blob.tasks;

import blob.marker.Marker;
import blob.mixer20.ChannelController;

/**
 * The second of a controller's two marker tasks, run through the controller's task runner.
 */
public final class SecondaryMarkerTask implements Marker {
    private final ChannelController<?> controller;
    private final TaskRunner runner;

    public SecondaryMarkerTask(ChannelController<?> controller, TaskRunner runner) {
        this.controller = controller;
        this.runner = runner;
    }
}
