package blob.groups;

import blob.mixer20.ChannelController;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.routing5.Section;

/**
 * Builds the node groups that a routing lists as sources, one group per channel section of the
 * console.
 */
public final class GroupBuilder
{
	private final ChannelController<?> controller;

	public GroupBuilder(ChannelController<?> controller)
	{
		this.controller = controller;
	}

	/**
	 * A group of the given kind, named after the section, with one node per channel of it.
	 */
	public NodeGroup<SignalNode> build(int kind, Section section)
	{
		NodeGroup<SignalNode> group = new NodeGroup<>(section.name, kind, section.label);
		blob.group.GroupBuilder.addChannels(group, controller, section);
		return group;
	}
}
