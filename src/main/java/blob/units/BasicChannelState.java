package blob.units;

import blob.channel.ChannelEntry;
import blob.channel.EntryBank;

/**
 * The filter bands of a channel of a basic console, known by the channel's id; it starts with no
 * bands.
 */
public class BasicChannelState extends EntryBank {
    public final int channelId;

    public BasicChannelState(int channelId) {
        this.channelId = channelId;
        this.entries = new ChannelEntry[0];
    }
}
