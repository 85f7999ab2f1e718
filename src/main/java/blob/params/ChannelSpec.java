package blob.params;

/**
 * The output section of a channel, as the node builders hand it to the channel they build.
 */
public abstract class ChannelSpec {
}
