/*
 * Main outputs reuse MixChannel's sections but have no enabled flag, no bus selector and a strip
 * builder without solo or follow. They are named L, R or C by index.
 */
package blob.channels4;

import blob.model2.ValueModel;
import blob.channel9.BusSelector;
import blob.channel9.ChannelMapper;
import blob.channel9.ChannelStripBuilder;
import blob.util.ObservableRegistry;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.section.ChannelLabel;
import blob.strip.StripBuilder;

public final class MainChannel extends MixChannel
{
    public MainChannel(
        final ChannelFactory factory,
        final Channel channel,
        final RuleTable sharedState,
        final ObservableRegistry.Snapshot moduleRegistry)
    {
        super(factory, channel, sharedState, moduleRegistry);
    }

    @Override
    public final ValueModel<Boolean> createEnabledFlag()
    {
        return null;
    }

    @Override
    public final ChannelLabel createInput()
    {
        final String bus;
        // Index 0 is "Main L" and 1 is "Main R"; every other index, negative ones included, is
        // "Main C".
        if (index == 0)
        {
            bus = "Main L";
        }
        else
        if (index == 1)
        {
            bus = "Main R";
        }
        else
        {
            bus = "Main C";
        }

        // A plain ChannelMapper label rather than MixChannel's GateControl, so no link flag is
        // bound for mains.
        final ChannelMapper label = new ChannelMapper(this, bus);
        root.bindName(label.getName());

        return label;
    }

    @Override
    public final StripBuilder<?> createExtra()
    {
        return new ChannelStripBuilder(this);
    }

    @Override
    protected final BusSelector createBusSelector()
    {
        // Null stops onAttach from adding a bus selector for mains.
        return null;
    }
}
