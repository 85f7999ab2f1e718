package blob.links;

import blob.list.RoutePicker;
import blob.mixer20.ChannelController;
import blob.node2.SignalNode;
import blob.stage.ScreenManager;

/**
 * Fills a picker with the routing nodes an output can take.
 */
public final class RoutingLinks {
    private RoutingLinks() {
    }

    /**
     * Offers the nodes by name, in their order, so that option i is node i.
     */
    public static void link(ScreenManager manager, RoutePicker picker, SignalNode[] nodes, ChannelController<?> controller) {
        String[] names = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            names[i] = nodes[i].getName();
        }
        picker.setOptions(names);
    }
}
