package blob.ut;

import blob.dw.ParamIds;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.parts.ContextBuilder;
import blob.routes.Binding;
import blob.us.ChannelBuilder;

/**
 * Builds the automixer route of a strip: the value that assigns it to automixer group A (0), B (1)
 * or to none (any higher value), kept in the setup beside the groups' bypass switches.
 */
public final class RouteBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;

    public RouteBuilder(ChannelBuilder strip) {
        super(strip.source);
        this.strip = strip;
    }

    public Binding.Route build() {
        Binding.Route route = new Binding.Route();
        ValueModel<Integer> assign = params.intParam("Setup/Automixer/Channel," + strip.index + "/Assign", 2);
        strip.scope.register(assign);
        route.bind(ParamIds.AUTOMIX_ASSIGN, assign);
        return route;
    }
}
