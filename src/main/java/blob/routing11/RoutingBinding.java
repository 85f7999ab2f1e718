package blob.routing11;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.dw.Link;
import blob.mixer20.ChannelStrip;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;

/**
 * The preamp that feeds one input of a channel: the channel's route for the input names a source
 * group by its kind and a source by its id, and a source that stands for a preamp links its strip.
 * Any other source, or no route, gives the default strip.
 */
public final class RoutingBinding extends BaseChannelBinding {
    private final IoRouting routing;
    private final Range route;

    public RoutingBinding(IoRouting routing, Channel channel, int index) {
        this.routing = routing;
        Link[] links = channel.routing.links;
        this.route = index < links.length ? links[index].getRange() : null;
    }

    @Override
    public ChannelStrip getStrip() {
        if (route == null) {
            return ChannelStrip.DEFAULT;
        }
        NodeGroup<SignalNode> group = routing.sources.findGroupByKind(route.end().getValue());
        if (group == null) {
            return ChannelStrip.DEFAULT;
        }
        int id = route.start().getValue();
        for (SignalNode node : group.nodes) {
            if (node.id == id) {
                return node.link == null ? ChannelStrip.DEFAULT : node.link;
            }
        }
        return ChannelStrip.DEFAULT;
    }

    @Override
    public void onAttach() {
        if (route != null) {
            route.start().addListener(this);
            route.end().addListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (route != null) {
            route.start().removeListener(this);
            route.end().removeListener(this);
        }
    }
}
