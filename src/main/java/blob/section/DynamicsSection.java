package blob.section;

import blob.params.ChannelSpec;

/**
 * The dynamics section of a channel, as its builders hand it to the channel they build.
 */
public abstract class DynamicsSection extends ChannelSpec {
}
