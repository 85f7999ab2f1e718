package blob.params;

/**
 * The input section of a channel, as the node builders hand it to the channel they build.
 */
public abstract class ChannelTemplate {
}
