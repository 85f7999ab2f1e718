package blob.presets;

import blob.mixer20.ChannelController;
import blob.routing.BusRouter;

/**
 * The value scales of a device that a subclass fills in by key when it is made.
 */
public abstract class PresetBase extends BusRouter {
    protected final ChannelController<?> controller;

    public PresetBase(ChannelController<?> controller) {
        this.controller = controller;
    }
}
