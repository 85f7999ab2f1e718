/*
 * Mixes per-band level arrays into one output array by summing their powers in decibels, after
 * offsetting each band by its entry's gain. mix derives the gains and hands them to sumLevels. The
 * static helpers do the same summation in separate steps: addPowers accumulates linear power and
 * toDecibels converts it back.
 */
package blob.curve;

import blob.channel.ChannelEntry;
import blob.style.ColorValue;
import blob.mixing.LevelMixer;
import blob.model2.ValueModel;
import blob.spectrum.BandCurve.Band;

final class ChannelMixer extends LevelMixer {
    ChannelMixer(int size, ColorValue style) {
        super(size, style);
    }

    @Override public final void mix(Band[] bands, float[] output, ChannelEntry[] entries) {
        ValueModel<Float> valueModel;
        // Indexed by band position, so entries must be at least as long as bands; a disabled band
        // keeps a gain of 0 and still enters the sum at its raw level.
        float[] gains = new float[entries.length];
        for (int i2 = 0; i2 < bands.length; i2++) {
            valueModel = entries[i2].getGain();
            ColorValue style = valueModel.getStyle();
            float fVal = valueModel.getValue().floatValue();
            float mixLevel = style.denormalize(style.normalize(fVal));
            if (bands[i2].enabled) {
                gains[i2] = mixLevel;
            }
        }
        sumLevels(bands, gains, output);
    }

    /**
     * Performs the mixing computation using energy summation method
     */
    public static void sumLevels(Band[] bands, float[] gains, float[] output) {
        for (int i2 = 0; i2 < output.length; i2++) {
            float powerSum = 0.0F;
            for (int j = 0; j < bands.length; j++) {
                // Each dB value becomes linear power 10^(x/10), so two bands at 0 dB sum to power
                // 2, about 3.01 dB; with no bands the sum is 0 and log10 gives negative infinity.
                float x = bands[j].levels[i2] + gains[j];
                powerSum += (float) Math.pow(10.0D, x / 10.0F);
            }
            output[i2] = (float) (Math.log10(powerSum) * 10.0D);
        }
    }

    public static void addInPlace(float[] values, float[] addends) {
        for (int i2 = 0; i2 < values.length; i2++) {
            values[i2] = values[i2] + addends[i2];
        }
    }

    public static void addPowers(float[] values, float[] decibels) {
        for (int i2 = 0; i2 < values.length; i2++) {
            values[i2] = values[i2] + ((float) Math.pow(10.0D, decibels[i2] / 10.0F));
        }
    }

    public static void toDecibels(float[] values) {
        for (int i2 = 0; i2 < values.length; i2++) {
            values[i2] = (float) (Math.log10(values[i2]) * 10.0D);
        }
    }
}
