package blob.console;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.routing5.Route;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the strips of a controller that send to a channel, each with the model that tells whether
 * it is active.
 */
public final class Bindings {
    private Bindings() {
    }

    /**
     * One pair for each strip with an active model that has a route to the source, in strip order.
     */
    public static List<Pair<Channel, ValueModel<Boolean>>> create(Channel source, ChannelController<?> controller) {
        List<Pair<Channel, ValueModel<Boolean>>> bindings = new ArrayList<>();
        for (Channel strip : controller.strips) {
            if (strip.active == null) {
                continue;
            }
            for (Route route : strip.routes) {
                if (route.channel == source) {
                    bindings.add(new Pair<>(strip, strip.active));
                    break;
                }
            }
        }
        return bindings;
    }
}
