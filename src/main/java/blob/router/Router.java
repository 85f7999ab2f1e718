package blob.router;

import blob.channel.Channel;
import blob.error.RouteException;
import blob.mixer20.ChannelController;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.source.SourceGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Routes a run of channels to a run of sources in one batch: either each channel the next source
 * ("+1") or every channel the same source ("Equal").
 */
public final class Router {
    public final ChannelController<?> controller;
    public final SourceGroup[] groups;
    /**
     * The sources the batch picks from, by group.
     */
    public final GroupList<SignalNode> sources;
    /**
     * 0 gives each channel the next source, 1 gives every channel the same source.
     */
    public int layer;

    public Router(ChannelController<?> controller, SourceGroup[] groups, GroupList<SignalNode> sources) {
        this.controller = controller;
        this.groups = groups;
        this.sources = sources;
    }

    /**
     * The channels a batch can route: those of the first two source groups, in order.
     */
    public List<Channel> channels() {
        List<Channel> channels = new ArrayList<>();
        for (int g = 0; g < Math.min(2, groups.length); g++) {
            SourceGroup group = groups[g];
            for (int i = group.firstChannel; i < group.firstChannel + group.channelCount && i < controller.strips.length; i++) {
                channels.add(controller.strips[i]);
            }
        }
        return channels;
    }

    /**
     * Routes the channels from the set's start to its end to the sources of its selected group, from
     * its first source on and no further than its last; the channels' inputs of the kind of the mode
     * are taken first.
     */
    public void apply(RouteSet set, int mode) throws RouteException, InterruptedException, TimeoutException {
        List<Channel> channels = channels();
        int start = set.startRoutes.getValue();
        int end = set.endRoutes.getValue();
        if (start < 0 || end < start || end >= channels.size()) {
            throw new RouteException("The channel range is empty");
        }
        NodeGroup<SignalNode> group = set.selection.getValue();
        if (group == null || group.nodes.isEmpty()) {
            throw new RouteException("No source is selected");
        }
        int first = set.channelRoutes.getItemIndex().getValue();
        int last = Math.max(first, set.destRoutes.getItemIndex().getValue());
        AutomationView bridge = controller.getMeterBridge();
        GroupList<BoundNode> targets = bridge.groups();
        Batch batch = bridge.createSession();
        for (int k = start; k <= end; k++) {
            int item = layer == 0 ? first + (k - start) : first;
            if (item > last || item >= group.nodes.size()) {
                break;
            }
            Channel channel = channels.get(k);
            NodeGroup<BoundNode> targetGroup = null;
            BoundNode target = null;
            for (NodeGroup<BoundNode> candidate : targets) {
                for (BoundNode node : candidate.nodes) {
                    if (node.channel == channel && (target == null || candidate.kind == mode)) {
                        targetGroup = candidate;
                        target = node;
                    }
                }
            }
            if (target == null) {
                throw new RouteException("No input to route for " + channel);
            }
            batch.bindNode(targetGroup, target, group.kind, group.nodes.get(item).id);
        }
        batch.flush();
    }
}
