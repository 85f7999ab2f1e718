package blob.context;

import blob.builders.TapStageBuilder;
import blob.chain.SignalChain;
import blob.channel.Channel;
import blob.events.ListenerHub;
import blob.hardware.HardwareLayout;
import blob.processing.RoutingBase;
import blob.routeset.RouteSet;
import blob.routing.ExpanderSidechain;
import blob.routing.OutputBindings;
import blob.taps.ChannelSlotBuilder;
import blob.types.ParamTypes;

/**
 * What the builders of one channel's sections share: the controller, its registry and types, the
 * channel with its index and slot, the routes to its parameters and the chain that they build.
 */
public class BuildContext {
    public final BuildController controller;
    public final ListenerHub handlers;
    public final ParamTypes paramIds;
    public final SignalChain config;
    public final Routes routes;
    public final Channel channel;
    public final int index;
    public final int slot;
    public HardwareLayout params;
    public RouteSet localRouteSet;

    public BuildContext(BuildController controller, SignalChain config, Routes routes, Channel channel, int index,
                        int slot) {
        this.controller = controller;
        this.handlers = controller.listeners();
        this.paramIds = controller.types;
        this.config = config;
        this.routes = routes;
        this.channel = channel;
        this.index = index;
        this.slot = slot;
        this.params = controller.hardware;
    }

    /**
     * A builder of the tap slots that this channel sends to the given channel.
     */
    public ChannelSlotBuilder createSlot(Channel target) {
        return new TapStageBuilder(this, target, localRouteSet);
    }

    /**
     * Finds the parameter ids of a channel's sections.
     */
    public interface Routes {
        Object expander(Channel channel, int index, int slot);

        ExpanderSidechain expanderSidechain(Channel channel, int index, int slot);

        OutputBindings output(Channel channel, int index, int slot);

        RoutingBase processor(Channel channel, int index);
    }
}
