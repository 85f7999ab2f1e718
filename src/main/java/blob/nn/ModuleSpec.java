package blob.nn;

import blob.property2.PropertyFactory;
import blob.ut.ChannelSettings;

/**
 * What a module is built from when it has no device of its own: the settings of its channel and
 * its raw route factories.
 */
public class ModuleSpec {
    public final ChannelSettings settings;
    public final PropertyFactory[] routes;

    public ModuleSpec(ChannelSettings settings, PropertyFactory[] routes) {
        this.settings = settings;
        this.routes = routes;
    }
}
