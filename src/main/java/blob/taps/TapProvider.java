package blob.taps;

import blob.channel.Channel;

/**
 * Gives the taps of a channel that a view lists, one for each target the channel feeds.
 */
public interface TapProvider {
    TapSlot[] getTaps(Channel channel);
}
