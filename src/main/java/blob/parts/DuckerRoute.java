package blob.parts;

import blob.mixer20.ChannelController;
import blob.sequence.RouteBlock;
import blob.state.NodeState;

/**
 * The route block of a ducker, for the node state and controller that it belongs to.
 */
public class DuckerRoute extends RouteBlock {
    public final NodeState state;
    public final ChannelController<?> controller;

    public DuckerRoute(NodeState state, ChannelController<?> controller) {
        this.state = state;
        this.controller = controller;
    }
}
