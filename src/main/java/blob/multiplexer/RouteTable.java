package blob.multiplexer;

import blob.channel.Channel;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.processing.Processor;

import java.util.HashMap;
import java.util.Map;

/**
 * The routes of a desk: the route nodes of its destinations, a group by destination kind, and the
 * groups of sources each destination kind, processor and channel can be routed from. A group list
 * asked for the first time is made empty and kept, for the desk's builders to fill.
 */
public class RouteTable {
    public final GroupList<BoundNode> groups = new GroupList<>();
    private final Map<Integer, GroupList<SignalNode>> sourcesByKind = new HashMap<>();
    private final Map<Processor, GroupList<BoundNode>> byProcessor = new HashMap<>();
    private final Map<Channel, GroupList<SignalNode>> byChannel = new HashMap<>();

    public GroupList<SignalNode> sourceGroups(int kind) {
        return sourcesByKind.computeIfAbsent(kind, k -> new GroupList<>());
    }

    public GroupList<BoundNode> groupsForProcessor(Processor processor) {
        return byProcessor.computeIfAbsent(processor, p -> new GroupList<>());
    }

    public GroupList<SignalNode> groupsForChannel(Channel channel) {
        return byChannel.computeIfAbsent(channel, c -> new GroupList<>());
    }

    /**
     * Takes a route the desk reports into the node, with no origin, so that it is not sent back:
     * the source's kind first, then its id, which the node's listeners follow.
     */
    public static void applyRoute(BoundNode node, int sourceId, int sourceKind) {
        node.kind().update(sourceKind, null);
        node.index().update(sourceId, null);
    }
}
