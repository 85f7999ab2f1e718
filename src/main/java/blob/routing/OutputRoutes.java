package blob.routing;

import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.tree4.ControlBase;

/**
 * The console's output routing node ("outRouting"): the outputs, in groups, whose sources can be
 * chosen.
 */
public class OutputRoutes extends ControlBase {
    public final GroupList<SignalNode> routing = new GroupList<>();
}
