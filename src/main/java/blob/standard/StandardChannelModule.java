package blob.standard;

import blob.mixer20.ChannelController;
import blob.module.ChannelModule;

/**
 * The channel module of a controller whose console has no module of its own.
 */
public class StandardChannelModule extends ChannelModule {

    public StandardChannelModule(ChannelController<?> controller) {
        this.controller = controller;
    }
}
