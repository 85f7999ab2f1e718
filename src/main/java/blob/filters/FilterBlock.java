package blob.filters;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.channel.EntryGroup;

/**
 * A filter stage of a processing chain, made for its host, with the units it holds; a subclass
 * tells the latency it adds.
 */
public class FilterBlock {
    protected final ChannelHost host;
    private EntryGroup units = new EntryGroup();

    public FilterBlock(ChannelHost host) {
        this.host = host;
    }

    public void setUnits(EntryGroup units) {
        this.units = units;
    }

    /**
     * The samples of delay the stage adds for the entry in the given dynamic state; none here.
     */
    public int latency(ChannelEntry filter, int dynamicState) {
        return 0;
    }
}
