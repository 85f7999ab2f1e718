package blob.ut;

/**
 * The settings of a channel.
 */
public class ChannelSettings {

    public ChannelSettings() {
    }
}
