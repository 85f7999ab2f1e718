package blob.context;

import blob.events.ListenerHub;
import blob.hardware.HardwareLayout;
import blob.types.ParamTypes;

/**
 * What the channel builders take from the controller: its registry and bindings, its parameter
 * types, its hardware counts and its options.
 */
public class BuildController {
    private final ListenerHub listeners;
    public final ParamBindings bindings;
    public final ParamTypes types;
    public final HardwareLayout hardware;
    public final Options options = new Options();
    private final int channelCount;

    public BuildController(ListenerHub listeners, ParamTypes types, HardwareLayout hardware, int channelCount) {
        this.listeners = listeners;
        this.bindings = new ParamBindings(listeners);
        this.types = types;
        this.hardware = hardware;
        this.channelCount = channelCount;
    }

    public ListenerHub listeners() {
        return listeners;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * The controller's options; compact shows hold slots once instead of mirrored.
     */
    public static final class Options {
        public boolean compact;
    }
}
