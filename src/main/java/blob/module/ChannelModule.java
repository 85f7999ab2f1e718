package blob.module;

/**
 * A processing module of a channel.
 */
public class ChannelModule {

    public ChannelModule() {
    }
}
