/*
 * Builds the channel strip for every channel except monitors. After the standard processing it
 * adds a limiter output chain whose kind depends on which routing features apply to the channel.
 * It also provides the view, the send and tap layout, the metadata with a mapped options
 * parameter, and a dynamics mode control built from the channel's parameter tree. Both limiter
 * variants read their parameters from two intermediate parameter channels in the tree, created by
 * name for this instance.
 */
package blob.limiter;

import blob.analysis.AnalyzerParams;
import blob.bound.MappedParameter;
import blob.builders.ProcessorBuilder;
import blob.chain.Chain;
import blob.chain.ChainMetadata;
import blob.channel.Channel;
import blob.limiterparts.ChannelSwitchParam;
import blob.limiterparts.DynamicModelControl;
import blob.limiterparts.SendProcessor;
import blob.mixer7.BaseParams;
import blob.mixer7.ControlParams;
import blob.mixer7.EmptyParams;
import blob.mixer7.MeterParams;
import blob.mixertree.MixerParamTree;
import blob.effect.ModeControl;
import blob.paramtree.ParamTree;
import blob.group.ChannelGroup;
import blob.strips.StripBuilder;
import blob.builders.TrackListBuilder;

public final class LimiterChain extends StripBuilder
{
    public LimiterChain(LimiterFactory collector, Channel indexRef, ChannelRouting routing)
    {
        super(collector, indexRef, routing);
    }

    @Override
    public void process(Channel builder)
    {
        // Base processing runs first, so channel and channel.outputs are ready before a limiter
        // chain is added.
        super.process(builder);

        // Input channels get the limiter with de-esser, mix channels the plain limiter.
        if (hasFeature(100))
        {
            ParamTree mainLink = (MixerParamTree) paramTree;
            EmptyParams limiterCore;
            Chain target;

            // The parameter channel name uses the raw channelIndex because this branch is for
            // input channels.
            limiterCore = (EmptyParams) mainLink.createTypedChannelAt(MixerParamTree.formatName("Limiter DeEss, ", "Input Channel ", channelIndex, " - Intermediate"), instance, new EmptyParams());

            target = new DeEssLimiter(this, limiterCore,
                (MeterParams) mainLink.createTypedChannelAt(MixerParamTree.formatName("SCF Lim DeEss, ", "Input Channel ", channelIndex, " - Intermediate"), instance, new MeterParams())).createTarget();
            channel.outputs.add(target, false);
        }
        else if (hasFeature(101))
        {
            ParamTree busLink = (MixerParamTree) paramTree;
            BaseParams limiter;
            Chain target;

            // Mix channels are named by busLink.getChannelIndex(group, channelIndex) rather than
            // by the raw index. The same index is used for the side-chain channel below.
            limiter = (BaseParams) busLink.createTypedChannelAt(MixerParamTree.formatName("Limiter, ", "Mix Channel ", busLink.getChannelIndex(group, channelIndex), " - Intermediate"), instance, new BaseParams());
            target = new LimiterBase(this, limiter,
                (MeterParams) busLink.createTypedChannelAt(MixerParamTree.formatName("SCF Limiter DeEss, ", "Mix Channel ", busLink.getChannelIndex(group, channelIndex), " - Intermediate"), instance, new MeterParams())).createTarget();

            channel.outputs.add(target, false);
        }
    }

    @Override
    public ProcessorBuilder<?> createView(String sourceId)
    {
        return new ChannelSwitchParam(this, sourceId);
    }

    @Override
    public TrackListBuilder<?> createLayout()
    {
        TrackListBuilder trackBuilder;
        trackBuilder = new SendProcessor(this);
        // Sends and taps are turned on separately, by features 1 and 0 respectively.
        if (hasFeature(1))
        {
            trackBuilder.enableSends();
        }
        if (hasFeature(0))
        {
            trackBuilder.enableTaps();
        }
        return trackBuilder;
    }

    @Override
    public ChainMetadata createMeta()
    {
        ChainMetadata metadata = super.createMeta();
        // A null result from the base class is passed through unchanged. Only a real metadata
        // object gets a new MappedParameter for its options.
        if (metadata != null)
        {
            metadata.options = new MappedParameter();
        }
        return metadata;
    }

    @Override
    public final ModeControl createEffectNode()
    {
        ControlParams controls = (ControlParams) paramTree.getControls(group, channelIndex, instance);
        if (controls == null)
        {
            // No dynamics control is created when the tree has no controls for this group, channel
            // and instance.
            return null;
        }
        AnalyzerParams analyzerParams = (AnalyzerParams) paramTree.getAnalyzer(group, channelIndex, instance);
        return new DynamicModelControl(this, controls, analyzerParams);
    }

    @Override
    public ChainMetadata getMetadata()
    {
        // Builds a new metadata object from createMeta on every call.
        return createMeta();
    }
}
