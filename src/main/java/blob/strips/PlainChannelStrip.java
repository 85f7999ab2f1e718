package blob.strips;

import blob.channel.Channel;
import blob.layouts.ChannelLayout;
import blob.mixer20.ChannelController;
import blob.rule.RuleTable;
import blob.tree3.SlotBuilder;

/**
 * A strip with nothing beside what every strip has, for a group that takes no further processing.
 */
public final class PlainChannelStrip extends StripBuilder {
    public PlainChannelStrip(SlotBuilder<ChannelController<? extends ChannelLayout>> factory, Channel group, RuleTable routing) {
        super(factory, group, routing);
    }
}
