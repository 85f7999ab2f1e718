package blob.mixer19;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;

/**
 * A stage is configured once, then processed per channel; isAvailable tells whether it has what it
 * needs to run.
 */
public interface Stage {
	boolean isAvailable();
	void configure(int stageType, int channelId, ApplicationContext configGraph) throws ApiException;
	void process(boolean self, ChannelController<?> channel, int groupId,
		ApplicationContext routingGraph, ApplicationContext channelGraph);
		
	/**
	 * True when the channel's context id equals channelId.
	 */
	default boolean matchesType(ChannelController<?> channel, int channelId) {
		return channel.getContext().model.getModelId() == channelId;
	}

	/**
	 * Whether the mixer part of a preset made on the console of the given id may be applied: only
	 * where the channel's console is of that id.
	 */
	default boolean canApplyMixer(ChannelController<?> channel, int presetId) {
		return matchesType(channel, presetId);
	}
}
