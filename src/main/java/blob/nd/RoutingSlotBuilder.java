package blob.nd;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.nj.MixerRouting;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.BareNodeBuilder;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the channels of a routing controller's console, one for every slot of its model; the
 * sections of a channel are not among the data this part of the program holds, so each channel is
 * built with its frame, registry and context only.
 */
public final class RoutingSlotBuilder extends SlotBuilder<ChannelController<?>> {
    private final RuleTable rules = new RuleTable();

    public RoutingSlotBuilder(MixerRouting routing, ControllerSettings settings) {
        super(routing, settings);
    }

    @Override
    protected NodeBuilder<ChannelController<?>> createElement(Channel slot) {
        return new BareNodeBuilder<ChannelController<?>>(this, slot, rules) {
        };
    }
}
