package blob.menus;

import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.state.NodeState;

/**
 * A console's routing view that lists, for a bus element node, the nodes its switch can select.
 */
public interface RoutingTable {
    GroupList<SignalNode> buildMenu(NodeState state);
}
