/*
 * Configures the chain view by adding the parameters for the owning strip's channel index, with 0
 * as the third argument to addParams.
 */
package blob.limiterparts;

import blob.builders.ProcessorBuilder;
import blob.chain.ChainView;
import blob.limiter.LimiterChain;
import blob.strips.StripBuilder;

public final class ChannelSwitchParam extends ProcessorBuilder<ChainView>
{
    public ChannelSwitchParam(LimiterChain owner, String sourceId)
    {
        super(owner, sourceId);
    }

    @Override
    public void configure(ChainView view)
    {
        int index;

        index = ((StripBuilder) owner).channelIndex;
        addParams(view, index, 0);
    }
}
