package blob.group;

import blob.mixer20.ChannelStrip;
import blob.routing5.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of consecutive channels of one kind, such as the inputs or the buses of a console. A
 * group can be chained to the group whose offsets follow its own.
 */
public class ChannelGroup extends Section
{
	public ChannelGroup next;
	public int mode;
	/**
	 * The position among the group's outputs of its first stereo pair.
	 */
	public int firstStereo;
	/**
	 * The strips of the group's channels, in channel order.
	 */
	public final List<ChannelStrip> items = new ArrayList<>();

	public ChannelGroup(int id)
	{
		super(null, null, id);
	}

	public ChannelGroup(String label, String name, int channelId)
	{
		super(label, name, channelId);
	}

	public ChannelGroup(String label, String name, int channelId, int busId)
	{
		super(label, name, channelId, busId, false);
	}

	/**
	 * A copy of another group's label, name, ids, start and length.
	 */
	public ChannelGroup(blob.routing5.Channel group)
	{
		super(group);
	}

	/**
	 * Makes the next group follow this one when offsets are assigned; returns the next group so
	 * chains can be written in one line.
	 */
	public ChannelGroup chain(ChannelGroup next)
	{
		this.next = next;
		return next;
	}
}
