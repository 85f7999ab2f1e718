package blob.sections;

import blob.group.ChannelGroup;
import blob.mixer20.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of consecutive channels of one kind, with the strips built for it.
 */
public class ChannelSection extends ChannelGroup
{
	public final List<ChannelStrip> entries = new ArrayList<>();

	public ChannelSection(int id)
	{
		super(id);
	}

	public ChannelSection(String label, String name, int channelId)
	{
		super(label, name, channelId);
	}
}
