package blob.wire;

import blob.channel.Channel;
import blob.data.ObservableValue;
import blob.values.SimpleValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The re-gain routes of a session, one a channel at most, and whether re-gain routing is on.
 */
public class WireRoutes {
    private final List<WireRoute> routes = new ArrayList<>();
    private final ObservableValue<Boolean> enabled = SimpleValue.of(false);

    public ObservableValue<Boolean> getEnabledValue() {
        return enabled;
    }

    public WireRoute find(Channel channel) {
        for (WireRoute route : routes) {
            if (route.channel == channel) {
                return route;
            }
        }
        return null;
    }

    public void add(Channel channel) {
        if (find(channel) == null) {
            routes.add(new WireRoute(channel));
        }
    }

    public void remove(Channel channel) {
        routes.remove(find(channel));
    }
}
