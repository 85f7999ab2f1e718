package blob.stage;

import blob.channel3.ChannelRegistry;
import blob.mixer6.ProcessorFactory;

/**
 * The manager of a stage's models: the registry that holds them by name and the factory that makes
 * them.
 */
public final class MixerManager {
	public final ChannelRegistry registry;
	public final ProcessorFactory factory;

	public MixerManager(ChannelRegistry registry, ProcessorFactory factory) {
		this.registry = registry;
		this.factory = factory;
	}
}
