package blob.routing;

import blob.mixer20.ChannelController;
import blob.node2.AutomationView;
import blob.node2.GroupList;
import blob.node2.SignalNode;

/**
 * The meter bridge of a console that also lists the routing groups it offers for a source type.
 */
public interface RoutingTable<T extends SignalNode> extends AutomationView {
	/**
	 * Adds to the list the groups of the controller's channels that can feed the given type.
	 */
	void addGroups(GroupList<T> groups, ChannelController<?> channel, int typeCode);
}
