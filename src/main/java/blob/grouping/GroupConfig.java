package blob.grouping;

import java.util.List;

/**
 * The groups of one kind that a console has (DCAs, mute groups), and the binding of each to its
 * channels.
 */
public interface GroupConfig
{
	List<GroupInfo> getGroups();

	GroupBinding getBinding(int group);
}
