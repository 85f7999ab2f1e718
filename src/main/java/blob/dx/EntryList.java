package blob.dx;

import blob.channel.ChannelEntry;

/**
 * A group of entries, such as the filter units of a source selector.
 */
public class EntryList
{
	private ChannelEntry[] entries = new ChannelEntry[0];

	public ChannelEntry[] getEntries()
	{
		return entries;
	}

	public void setEntries(ChannelEntry[] entries)
	{
		this.entries = entries;
	}
}
