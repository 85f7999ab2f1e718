package blob.channel;

/**
 * Owner that an equalizer section or band is built for and reports to.
 */
public interface ChannelHost {
}
