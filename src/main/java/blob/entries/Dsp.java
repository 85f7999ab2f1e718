package blob.entries;

import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.filter.FilterResponse;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.Arrays;

/**
 * Fills the filter curve of one band of a curve view from the band's frequency, gain and quality.
 */
public final class Dsp {
    private Dsp() {
    }

    /**
     * Writes the band's response into the curve; a band without a frequency, gain or quality has no
     * curve, so all of it is 0.
     */
    public static void process(ChannelEntry entry, FilterResponse response, float[] curve, int slot, ChannelHost host) {
        ValueModel<Float> frequency = entry.getFrequency();
        ValueModel<Float> gain = entry.getGain();
        ValueModel<Float> q = entry.getQ();
        if (frequency == null || gain == null || q == null) {
            Arrays.fill(curve, 0f);
            return;
        }
        response.compute(scaled(frequency), scaled(gain), scaled(q), curve, 1.0);
    }

    /**
     * The value as its scale maps it: sent to the scale's fraction and back.
     */
    private static float scaled(ValueModel<Float> value) {
        ColorValue scale = value.getStyle();
        return scale.denormalize(scale.normalize(value.getValue()));
    }
}
