package blob.mixing;

import blob.channel.ChannelEntry;
import blob.spectrum.BandCurve.Band;
import blob.style.ColorValue;

/**
 * Mixes the level curves of several bands into one curve of the given size, on the given scale.
 */
public abstract class LevelMixer {
    public final int size;
    public final ColorValue style;

    protected LevelMixer(int size, ColorValue style) {
        this.size = size;
        this.style = style;
    }

    public abstract void mix(Band[] bands, float[] output, ChannelEntry[] entries);
}
