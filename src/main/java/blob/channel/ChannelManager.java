package blob.channel;

import blob.channel3.ChannelRegistry;
import blob.stage.MixerManager;

/**
 * The channel side of a console's stage: the registry of the stage's models and their manager.
 */
public final class ChannelManager {
    public final ChannelRegistry registry;
    private final MixerManager manager;

    public ChannelManager(ChannelRegistry registry, MixerManager manager) {
        this.registry = registry;
        this.manager = manager;
    }

    public MixerManager getManager() {
        return manager;
    }
}
