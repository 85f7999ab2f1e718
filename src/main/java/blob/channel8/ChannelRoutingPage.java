/*
 * Assembles a RoutingModule for one channel track from value models for level, main assign, mono,
 * pan, width and polarity, each gated on the track's rules, then expands every configured route
 * into send slots. Slots from all routes are gathered in route order, then index order, into one
 * flat array on the module. AuxSendRow builds each slot with on and level values and, for some
 * channel types, pan and width.
 */
package blob.channel8;

import blob.control.NegationConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the routing module of a channel: level, main assign, mono, pan,
 * polarity and the aux send slots of every route.
 */
public final class ChannelRoutingPage extends blob.routing.RoutingBuilder<blob.track.ChannelTrack> {

    public ChannelRoutingPage(blob.track.ChannelTrack x) {
        super(x);
    }

    @Override
    public final blob.routing.RoutingModule build() {
        final blob.routing.RoutingModule slave = new blob.routing.RoutingModule();
        {
            slave.setLevel(param(track.paths.level(), defaults.level));

            // Main assign is added only under rule 10; mono also needs at least one mono bus in
            // the controller model, and mono level needs rule 21 on top of that.
            if (track.hasRuleFor(10)) {
                slave.setMainOn(param(track.paths.mainAssign(), true));
                if (controller.model.monoBuses.length>0){
                    slave.setMono(param(track.paths.prefix()+"/mono", false));
                    if (track.hasRuleFor(21))
                        slave.setMonoLevel(param(track.paths.prefix()+"/monoLevel", defaults.level));
                }
            }

            if (track.hasRuleFor(1)) {
                final blob.model2.ValueModel pan = param(track.paths.pan(), defaults.pan);
                // When hideWidth is set, pan is still created and set, but no width parameter is
                // added.
                if (!track.config.hideWidth) {
                    slave.addParam("width", param(track.paths.width(), defaults.named("stPan")));
                }
                slave.setPan(pan);
            }

            if (track.hasRuleFor(0)) {
                blob.model2.ValueModel polarity = param(track.paths.polarity(), false);
                // The module never gets the raw polarity model, only the NegationConverter wrapped
                // around it.
                slave.setPolarity(new NegationConverter(polarity));
            }

            final List<blob.taps.TapSlot> slots = new ArrayList<>();
            // Each route adds r.getSize() slots, so routes of sizes 2 and 4 give six slots, the
            // first route's first; a size of 0 adds none, and no routes leaves an empty array.
            for (final blob.routing5.Route r : track.config.routes) {
                final AuxSendRow row = new AuxSendRow(track, (blob.channel.Channel) r.channel);
                for (int i = 0; i < r.getSize(); i++) {
                    slots.add(row.createSlot(i));
                }
            }
            slave.slots = slots.toArray(new blob.taps.TapSlot[0]);
        }
        return slave;
    }

    /**
     * Creates the send slots of one route.
     */
    static final class AuxSendRow extends blob.routing.SlotFactory<blob.track.ChannelTrack> {
        public AuxSendRow(blob.track.ChannelTrack track, blob.channel.Channel channel) {
            super(track, channel);
        }

        @Override
        public final blob.taps.TapSlot createSlot(final int index) {
            // The slot group is the route channel's base plus the index: base 8 and index 3 give
            // group 11.
            final SidechainSlot slot = new SidechainSlot(channel.base+index);

            slot.setOn(param(track.paths.sendOn(channel, index, 0),false));
            // Channels of type 5 get no level model on their slots.
            if(channel.type != 5){
                slot.setLevel(param(track.paths.sendLevel(channel, index, 0), defaults.level));
            }
            // Only even indices of type 4 channels get pan and width. The width path joins index+1
            // and index+2 as decimal text, so index 0 gives "aux12_stpan" and index 2 gives
            // "aux34_stpan".
            if (index % 2 == 0 && channel.type == 4) {
                final blob.model2.ValueModel pan = param(track.paths.sendPan(channel,index), defaults.pan);
                slot.setPan(pan);
                if (!track.config.hideWidth) {
                    slot.addParam("width", param(track.paths.prefix()+"/aux" + (index+1) + (index+2) + "_stpan", defaults.named("stPan")));
                }
            }
            return slot;
        }

    }
}
