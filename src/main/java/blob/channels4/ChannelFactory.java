/*
 * Creates the node builder for a channel of the mixer model. The class is chosen by which of the
 * model's four channel groups the channel is. Every builder gets this factory, the same rule table
 * and the source's factory snapshot.
 */
package blob.channels4;

import blob.mixer17.Mixer;
import blob.mixer17.MixerConfig;
import blob.util.ObservableRegistry;
import blob.channel.Channel;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

import java.util.Collections;

public final class ChannelFactory extends SlotBuilder<Mixer>
{
    /* Shared by every channel this factory creates; it lists each strip of the model, with no rules. */
    private final RuleTable sharedState;

    public ChannelFactory(final Mixer mixer, final ControllerSettings settings)
    {
        super(mixer, settings);
        // An anonymous subclass whose instance initializer fills the table from an empty rule list
        // and the mixer model.
        sharedState = new RuleTable()
        {
            {
                fill(Collections.emptyList(), mixer.model);
            }
        };
    }

    @Override
    public final NodeBuilder<Mixer> createElement(final Channel channel)
    {
        // One snapshot is taken per call and passed to the new builder.
        final ObservableRegistry.Snapshot factory = source.getFactory();

        // Matching is by reference: inputs give ChannelStrip, buses MixChannel, mains MainChannel
        // and auxes DcaChannel.
        if (channel == ((MixerConfig) source.model).inputs)
        {
            return new ChannelStrip(this, channel, sharedState, factory);
        }
        if (channel == ((MixerConfig) source.model).buses)
        {
            return new MixChannel(this, channel, sharedState, factory);
        }
        if (channel == ((MixerConfig) source.model).mains)
        {
            return new MainChannel(this, channel, sharedState, factory);
        }
        if (channel == ((MixerConfig) source.model).auxes)
        {
            return new DcaChannel(this, channel, sharedState, factory);
        }

        // Any other channel gets null, so callers must handle a missing builder.
        return null;
    }
}
