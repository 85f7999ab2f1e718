package blob.strip5;

import blob.bridge.ChannelBridge;
import blob.channel.Channel;
import blob.model2.ChangeListener;

/**
 * Follows a channel's link switch and tells the channel bridge of each change, and of the state it
 * has when the listener is made; a link without a switch is left alone.
 */
public final class ValueSyncListener implements ChangeListener<Boolean> {
	private final Channel channel;
	private final ChannelBridge bridge;

	public ValueSyncListener(Channel channel, ChannelBridge bridge) {
		this.channel = channel;
		this.bridge = bridge;
		if (channel.link.linked != null) {
			channel.link.linked.addListener(this);
			dataChanged(channel.link.linked.getValue(), null);
		}
	}

	@Override
	public void dataChanged(Boolean value, Object source) {
		bridge.setLinked(channel, Boolean.TRUE.equals(value));
	}
}
