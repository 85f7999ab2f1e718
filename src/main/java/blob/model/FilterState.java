package blob.model;

import blob.channel.ChannelEntry;
import blob.channel.EntryBank;

/**
 * The filters of a channel, as a bank of entries; its items are the filters it has.
 */
public class FilterState extends EntryBank {
    public ChannelEntry[] items;

    public FilterState(ChannelEntry[] items) {
        this.items = items;
        this.entries = items;
    }
}
