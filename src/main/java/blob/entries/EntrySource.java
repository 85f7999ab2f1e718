package blob.entries;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.channel.EntryBank;

/**
 * The bands of a curve view, as one section that a host owns.
 */
public class EntrySource extends EntryBank {
    public final ChannelHost host;

    public EntrySource(ChannelHost host, ChannelEntry[] entries) {
        this.host = host;
        this.entries = entries;
    }
}
