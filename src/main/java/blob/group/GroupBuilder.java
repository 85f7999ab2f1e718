package blob.group;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.routing5.Section;

/**
 * Fills node groups with the channels of a console's channel groups.
 */
public final class GroupBuilder
{
	private GroupBuilder()
	{
	}

	/**
	 * Adds one node per channel of the section, in order; each node takes its strip index as id.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void addChannels(NodeGroup group, ChannelController<?> controller, Section section)
	{
		for (int i = 0; i < section.length; i++)
		{
			final int index = section.start + i;
			final Channel strip = controller.strips[index];
			group.nodes.add(SignalNode.create(index, strip));
		}
	}
}
