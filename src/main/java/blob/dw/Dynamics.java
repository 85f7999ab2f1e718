package blob.dw;

import blob.params.ChannelSpec;

/**
 * The processing block at the output of a channel, as the node builders hand it to the channel.
 */
public abstract class Dynamics extends ChannelSpec {
}
