package blob.group;

import blob.channel.Channel;

/**
 * A group of consecutive channels of one kind, such as the inputs or the buses of a console. A
 * group can be chained to the group whose offsets follow its own.
 */
public class ChannelGroup extends Channel
{
	public final int id;
	public ChannelGroup next;

	public ChannelGroup(int id)
	{
		super(null, null, id);
		this.id = id;
	}

	public ChannelGroup(String label, String name, int channelId)
	{
		super(label, name, channelId);
		this.id = channelId;
	}

	public ChannelGroup(String label, String name, int channelId, int busId)
	{
		super(label, name, channelId, busId);
		this.id = channelId;
	}

	/**
	 * A copy of another group's label, name, ids, start and length.
	 */
	public ChannelGroup(blob.routing5.Channel group)
	{
		super(group.label, group.name, group.channelId, group.busId, group.stereo);
		this.id = group.channelId;
		this.start = group.start;
		this.length = group.length;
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
