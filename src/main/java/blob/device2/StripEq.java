package blob.device2;

import blob.channel.ChannelBase;
import blob.channel.ChannelUnit;
import blob.ef.FrequencyParam;
import blob.labels3.ChannelLabels;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * A strip's four-band parametric EQ, as the desk's channel record lays it out: each band's gain,
 * frequency and Q, a type on the first and last band (the scales' "pB1Type" and "pB4Type"
 * choices) and an on switch, the bands keyed by the strip's labels ({@link ChannelLabels}). No
 * label names the on switch: it has no key, as the strip's level and mute have none. Frequency and
 * gain take the bus router's band scales, the Qu's published 20 Hz to 20 kHz and -15 to +15 dB;
 * Q runs over the Qu's published width of 1.5 to 1/9 octave, Q 0.9 to 13. Bands start flat at Q 1,
 * their frequencies spread evenly over the scale.
 */
public final class StripEq extends ChannelBase {
    private static final ColorValue Q = new FrequencyParam(0.9f, 13.0f, 128.0f, "", 2, "Q", 0.5f);

    public StripEq(NodeBuilder<AudioDevice> strip) {
        super(strip);
        final AudioDevice device = strip.source;
        final ChannelLabels labels = new ChannelLabels(strip);
        final ValueModel<Boolean> on = device.bindingFactory.createBoolean(null, false);
        setEnabled(on);
        strip.scope.register(on);
        final ChannelUnit[] bands = new ChannelUnit[4];
        for (int i = 0; i < bands.length; i++) {
            final ChannelUnit band = new ChannelUnit(i, this);
            final ColorValue frequency = device.busRouter.bandFrequencyFormat;
            final ValueModel<Float> gain = device.bindingFactory.floatParam(labels.bandGainLabel(i, 0), 0f, device.busRouter.bandGainFormat);
            final ValueModel<Float> freq = device.bindingFactory.floatParam(labels.bandFreqLabel(i, 0), frequency.denormalize((i + 1) / 5f), frequency);
            final ValueModel<Float> q = device.bindingFactory.floatParam(labels.bandQLabel(i, 0), 1f, Q);
            strip.scope.register(gain);
            strip.scope.register(freq);
            strip.scope.register(q);
            band.setGain(gain);
            band.setFrequency(freq);
            band.setQ(q);
            if (i == 0 || i == bands.length - 1) {
                final ValueModel<Integer> type = device.bindingFactory.bindChoice(labels.bandTypeLabel(i, 0), 0, device.busRouter.lookup(i == 0 ? "pB1Type" : "pB4Type"));
                strip.scope.register(type);
                band.setType(type);
                band.setMode(type);
            }
            bands[i] = band;
        }
        setUnits(bands);
    }
}
