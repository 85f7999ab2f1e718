package blob.data;

import blob.channel.ChannelEntry;
import blob.channel.EntryBank;

/**
 * The bands of an equalizer as one bank, under the name of the section they belong to.
 */
public final class BandList extends EntryBank {
    public final String name;

    public BandList(String name, ChannelEntry[] bands) {
        this.name = name;
        this.entries = bands;
    }
}
