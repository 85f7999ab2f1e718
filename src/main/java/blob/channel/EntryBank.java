package blob.channel;

/**
 * A fixed set of bands that together make up one equalizer or filter section.
 */
public abstract class EntryBank {
    public ChannelEntry[] entries;

    public ChannelEntry[] getBands() {
        return entries;
    }
}
