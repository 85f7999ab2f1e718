package blob.modulebind;

import blob.mixer20.ChannelController;
import blob.standard.StandardChannelModule;

/**
 * The channel module of a controller that switches its module binding on or off.
 */
public final class ModuleBinding extends StandardChannelModule {

    public boolean enabled;

    public ModuleBinding(ChannelController<?> controller) {
        super(controller);
    }
}
