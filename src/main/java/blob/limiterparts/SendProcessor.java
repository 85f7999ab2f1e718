/*
 * Builds one tap slot per channel group for the owning strip. Each slot is bound to that strip's
 * send parameter for the group's first channel, and the parameter is registered.
 */
package blob.limiterparts;

import blob.builders.TrackListBuilder;
import blob.limiter.LimiterChain;
import blob.mix.MixParams;
import blob.group.ChannelGroup;
import blob.strips.ChannelStrip;
import blob.taps.TapSlot;
import blob.tracks.TrackLayout;
import blob.model2.ValueModel;

public final class SendProcessor extends TrackListBuilder<ChannelStrip>
{
    public SendProcessor(LimiterChain owner)
    {
        super(owner);
    }

    @Override
    public TapSlot createTrack(ChannelGroup indexRef, TrackLayout layout)
    {
        MixParams mix = owner.mix;
        // The slot takes the group's last index. For example, first 8 and length 4 give 11.
        TapSlot trackBuilder = new TapSlot(indexRef.first + indexRef.length - 1);
        ValueModel sendParam
            = params.create(mix.send(indexRef.first), context.label("mSend"));
        trackBuilder.bind(sendParam);
        owner.registry.register(sendParam);

        return trackBuilder;
    }
}
