package blob.ut;

import blob.channel.Channel;
import blob.state.ChannelState;
import blob.tfstrip.SelectionController;
import blob.tfstrip.SelectionFactory;
import blob.us.ChannelBuilder;
import blob.util.ObservableRegistry;

/**
 * Builds the stereo selection of a strip paired with its linked partner: the strip's selector
 * value, with the controllers of other strips found through the given lookup.
 */
public final class HookBuilder {

    private final ChannelBuilder strip;
    private final ObservableRegistry.Lookup<SelectionController, Channel> itemMap;

    public HookBuilder(ChannelBuilder strip, ObservableRegistry.Lookup<SelectionController, Channel> itemMap) {
        this.strip = strip;
        this.itemMap = itemMap;
    }

    public ChannelState build() {
        SelectionFactory factory = new SelectionFactory(strip);
        factory.itemMap = itemMap;
        factory.linked = true;
        return factory.create();
    }
}
