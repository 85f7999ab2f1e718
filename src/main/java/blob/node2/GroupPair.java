/*
 * Fetches a channel's node groups for one index from its meter bridge and keeps the paired form
 * made by pairNodes beside them.
 */
package blob.node2;

import blob.mixer20.ChannelController;

/**
 * Represents a group + its paired version
 */
public final class GroupPair
{
    public final GroupList<SignalNode> groups;
    public final GroupList<SignalNode> pairedGroups;

    public GroupPair(ChannelController<?> channel, int index)
    {
        groups = channel.getMeterBridge().nodesAt(index);
        pairedGroups = groups.pairNodes();
    }
}
