package blob.params;

/**
 * The first processing section of a channel, as the node builders hand it to the channel they
 * build.
 */
public abstract class PrefixParams {
}
