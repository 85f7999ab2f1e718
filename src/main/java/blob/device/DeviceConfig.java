package blob.device;

import blob.group.ChannelGroup;

/**
 * The group of a model's configuration channels, with the counts that place its strips: where the
 * strips start and how many main and aux strips it has.
 */
public class DeviceConfig extends ChannelGroup
{
	public int stripOffset;
	public int mainCount;
	public int auxCount;

	public DeviceConfig(String label, String name, int channelId)
	{
		super(label, name, channelId);
	}
}
