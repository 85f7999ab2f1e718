/*
 * Pairs a channel with a boolean value model that says whether that channel is switched on.
 */
package blob.routing13;

import blob.model2.ValueModel;
import blob.channel.Channel;

public final class ChannelToggle {
    public Channel channel;
    public ValueModel<Boolean> enabled;

    public ChannelToggle(Channel channel, ValueModel<Boolean> enabled) {
        this.channel = channel;
        this.enabled = enabled;
    }
}
