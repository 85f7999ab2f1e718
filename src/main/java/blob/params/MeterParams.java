package blob.params;

/**
 * The dynamics section of a channel, as the node builders hand it to the channel they build.
 */
public abstract class MeterParams {
}
