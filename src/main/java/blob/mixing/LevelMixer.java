package blob.mixing;

import blob.channel.ChannelEntry;
import blob.processing.Processor;
import blob.spectrum.BandCurve.Band;
import blob.style.ColorValue;

/**
 * Mixes the level curves of several bands into one curve of the given size, on the given scale.
 */
public abstract class LevelMixer extends Processor {
    public final int size;
    public final ColorValue style;
    /**
     * Where each point of the curve lies across the plot, from 0 to 1, evenly spaced.
     */
    public final float[] positions;

    protected LevelMixer(int size, ColorValue style) {
        this.size = size;
        this.style = style;
        this.positions = new float[size];
        for (int i = 0; i < size; i++) {
            positions[i] = size > 1 ? (float) i / (size - 1) : 0f;
        }
    }

    public abstract void mix(Band[] bands, float[] output, ChannelEntry[] entries);
}
