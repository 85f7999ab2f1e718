package blob.layout;

import blob.channel.Channel;
import blob.routing5.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The buses a channel sends to, one group a route of the channel, in route order.
 */
public class BusLayout {
    public final List<BusGroup> groups = new ArrayList<>();

    public BusLayout(blob.routing5.Channel channel) {
        for (Route route : channel.routes) {
            if (route.channel instanceof Channel) {
                groups.add(new BusGroup((Channel) route.channel, route.getSize()));
            }
        }
    }
}
