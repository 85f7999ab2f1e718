package blob.channel;

/**
 * A group of channel entries shown together, in order.
 */
public class EntryGroup {
    private ChannelEntry[] entries = new ChannelEntry[0];

    public ChannelEntry[] getEntries() {
        return entries;
    }

    public void setEntries(ChannelEntry[] entries) {
        this.entries = entries;
    }
}
