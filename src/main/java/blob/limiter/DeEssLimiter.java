/*
 * Extends the plain limiter chain with a second chain that holds the same input and meter plus a
 * de-ess filter keyed to the side chain's first band frequency. A mode parameter chooses between
 * them: a listener reconnects the channel's OUTPUT slot to one chain or the other. The caller
 * receives only the limiter chain. The de-ess chain is reachable only through that listener.
 */
package blob.limiter;

import blob.selection.ParamCell;
import blob.chain.Chain;
import blob.dw.ParamIds;
import blob.channel.Channel;
import blob.control.ForwardingProperty;
import blob.filters.FilterBlock;
import blob.mixer7.EmptyParams;
import blob.mixer7.MeterParams;
import blob.effect.ParamControl;
import blob.handler2.HandlerRegistry;
import blob.tree4.ControlBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.channel.ChannelUnit;
import blob.channel.EntryGroup;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class DeEssLimiter extends LimiterBase
{
    /**
     * The same controls that the superclass holds as BaseParams, kept here as EmptyParams so
     * createTarget can read mode parameter 32770.
     */
    protected final EmptyParams limiter;

    public DeEssLimiter(LimiterChain owner, EmptyParams limiter, MeterParams sideChainSettings)
    {
        super(owner, limiter, sideChainSettings);
        this.limiter = limiter;
    }

    @Override
    public Chain createTarget()
    {
        Chain target = super.createTarget();

        HandlerRegistry registry = this.registry;
        EmptyParams controls = limiter;
        // The mode cell defaults to 0, which is the value the switch listener maps to the limiter
        // chain. It is stored under DYN_MODEL and registered so that changes reach listeners.
        ValueModel dynPath = new ParamCell(registry, controls.param(32770), Integer.valueOf(0), context.label("limM"));
        target.put(ParamIds.DYN_MODEL, dynPath);
        this.registry.register(dynPath);

        // Both chains share the limiter's parameter object, so the linked mode parameter set up in
        // LimiterBase drives each of them.
        Chain subTarget = new Chain(target.parameter);

        // The de-ess chain reuses the limiter chain's input instead of creating its own.
        subTarget.add(target.input());

        subTarget.expose(new ForwardingProperty.ForwardingPropertyWithConverter(target.meter(), context.label("desR")));
        // Both chains expose the same mode model, so whichever chain is connected shows the same
        // mode value.
        subTarget.put(ParamIds.DYN_MODEL, target.get(ParamIds.DYN_MODEL));

        FilterBlock deEssEn = new DeEssFilter(context.host);
        EntryGroup sideChain = new EntryGroup();
        ChannelUnit sideChainEn;
        sideChainEn = new ChannelUnit.Basic(0, deEssEn, "DeEss", "DeEss");
        // Band 0 of the side-chain filters must exist. Its frequency is forwarded under the "desF"
        // label as the single parameter of the de-ess unit.
        ValueModel freqPath = target.sideChain.filters().bands()[0].frequency();
        sideChainEn.addParam(new ForwardingProperty.ForwardingPropertyWithConverter(freqPath, context.label("desF")));

        sideChain.setEntries(new ChannelEntry[]{sideChainEn});
        deEssEn.setUnits(sideChain);

        subTarget.add(deEssEn);

        // The limiter mode parameter selects which of the two chains feeds the channel output.
        dynPath.addListener((ChangeListener) new SwitchListener(target, subTarget, ((LimiterChain) owner).channel));

        // Only the limiter chain goes back to LimiterChain.process, which adds it to the outputs.
        // subTarget is held only by the listener.
        return target;
    }

    static final class DeEssFilter extends FilterBlock
    {
        public DeEssFilter(ChannelHost channelHost)
        {
            super(channelHost);
        }

        @Override
        public final int latency(ChannelEntry filter, int dynamicState)
        {
            // Reports a fixed latency of 6 for every entry and dynamic state.
            return 6;
        }
    }

    /**
     * Connects the channel output to the limiter chain for value 0 and to the
     * de-ess chain for value 1.
     */
    static final class SwitchListener extends ControlBase implements ChangeListener
    {
        /**
         * Chain that this listener connects when the mode value is 0.
         */
        private final Chain limiterChain;
        private final Chain deEssChain;
        private final Channel owner;

        private SwitchListener(Chain limiterChain,
                               Chain deEssChain,
                               Channel owner)
        {
            this.limiterChain = limiterChain;
            this.deEssChain = deEssChain;
            this.owner = owner;
        }

        @Override
        public final void dataChanged(Object value, Object source)
        {
            SwitchListener self;
            int dynamicState;

            self = this;

            // A null value throws a NullPointerException when unboxed. Any value other than 0 or 1
            // leaves the current connection as it is.
            dynamicState = ((Integer) value);
            if (dynamicState == 0)
            {
                // Tags the chosen chain with the OUTPUT type name before connecting it to the
                // owner's OUTPUT slot.
                limiterChain.info().type = ParamIds.OUTPUT.name;
                ParamControl control = self.owner.outputs.find(ParamIds.OUTPUT);
                self.owner.outputs.connect(control, self.limiterChain);
            }
            else if (dynamicState == 1)
            {
                deEssChain.info().type = ParamIds.OUTPUT.name;
                ParamControl control = self.owner.outputs.find(ParamIds.OUTPUT);
                self.owner.outputs.connect(control, self.deEssChain);
            }
        }
    }
}
