/*
 * Builds a four-band equalizer for a channel. First, an "eq.bypass" flag with a stored default of
 * false is registered and exposed through a NegationConverter as the bypass. Next, each band gets
 * frequency, gain and Q models, all registered with the config bindings. The band array is then
 * handed over and the target cleared.
 */
package blob.strip6;

import blob.model2.ValueModel;
import blob.control.NegationConverter;
import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.mixerhost.ModelHost;
import blob.stripconfig.ChannelConfig;

public final class EqModule extends ChannelBase {

    public EqModule(ChannelConfig config) {
        super(config);
        ModelHost host = (ModelHost) config.host;
        ValueModel bypassValue = host.modelFactory.create(config.prefix + "eq.bypass", false);
        config.bindings.register(bypassValue);
        setBypass(new NegationConverter(bypassValue));
        ChannelUnit[] curves = new ChannelUnit[4];
        String base;
        // Keys number bands from 1 while the array starts at 0, so band c = 2 uses keys such as
        // prefix + "eq.b3.freq".
        for (int c = 0; c < curves.length; c++) {
            base = config.prefix
                    + "eq.b" + (c + 1);
            ChannelUnit modifiable = new ChannelUnit(c, this);
            // Defaults differ per parameter, each paired with the matching band definition from
            // paramIds: frequency 0, gain 0.5 and Q 0.25.
            ValueModel freqModel =
                    host.modelFactory.create(base + ".freq",
                            0f, config.paramIds.bandFreq);
            config.bindings.register(freqModel);
            modifiable.setFrequency(freqModel);
            ValueModel gainModel =
                    host.modelFactory.create(base + ".gain",
                            0.5f, config.paramIds.bandGain);
            config.bindings.register(gainModel);
            modifiable.setGain(gainModel);
            ValueModel qModel =
                    host.modelFactory.create(base + ".q",
                            0.25f, config.paramIds.bandQ);
            config.bindings.register(qModel);
            modifiable.setQ(qModel);
            curves[c] = modifiable;
        }
        setUnits(curves);
        setTarget(null);
    }
}
