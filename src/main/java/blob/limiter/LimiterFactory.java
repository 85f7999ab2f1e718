/*
 * Produces the node builder for each channel in the layout, sharing a single routing table built
 * once from the layout. The monitors channel gets a plain strip and every other channel gets a
 * LimiterChain.
 */
package blob.limiter;

import blob.mixer20.ChannelController;
import blob.layouts.ChannelLayout;
import blob.group.ChannelGroup;
import blob.settings.ControllerSettings;
import blob.sources.LayoutSource;
import blob.strips.PlainChannelStrip;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

public final class LimiterFactory extends SlotBuilder<ChannelController<? extends ChannelLayout>>
{
    /**
     * Built in the constructor from the layout model and passed to every strip this factory
     * creates.
     */
    private final ChannelRouting routing;

    public LimiterFactory(LayoutSource layoutSource, ControllerSettings settings)
    {
        super(layoutSource, settings);
        routing = new ChannelRouting((ChannelLayout) layoutSource.model);
    }

    @Override
    public NodeBuilder<ChannelController<? extends ChannelLayout>> createElement(blob.channel.Channel indexRef)
    {
        // Uses an identity check against the layout's monitors channel object.
        if (indexRef == ((ChannelLayout) source.model).monitors)
        {
            return new PlainChannelStrip(this, indexRef, routing);
        }

        return new LimiterChain(this, indexRef, routing);
    }
}
