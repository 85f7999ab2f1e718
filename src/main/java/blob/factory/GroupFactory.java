package blob.factory;

import blob.group.ChannelGroup;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;

/**
 * Makes the routing track group of a console's channel group, in the given colour.
 */
public interface GroupFactory {
    /**
     * The group's tracks; with {@code linked} neighbouring tracks are shown as pairs, with
     * {@code reversed} in reverse order.
     */
    NodeGroup<SignalNode> createGroup(int color, ChannelGroup group, boolean linked, boolean reversed);

    default NodeGroup<SignalNode> createGroup(int color, ChannelGroup group) {
        return createGroup(color, group, false, false);
    }
}
