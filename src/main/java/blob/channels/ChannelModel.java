package blob.channels;

import blob.channel.Channel;

/**
 * The channel that a strip view shows for a player: the console's channel the player plays into.
 */
public final class ChannelModel {
    public final Channel channel;

    public ChannelModel(Channel channel) {
        this.channel = channel;
    }
}
