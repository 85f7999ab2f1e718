package blob.band;

import blob.channel.ChannelEntry;

/**
 * One row of a band table.
 */
public interface Row extends ChannelEntry {
}
