package blob.channel;

import blob.style.ColorValue;
import blob.wx.AudioBlock;

/**
 * A processor whose units a curve view draws: it takes its units, renders the response of one of
 * them and gives the scales of their levels and gains.
 */
public interface ChannelObserver {
    void setChannels(ChannelUnit[] units);

    /**
     * Writes the response of the unit at the index into the samples; false when the unit draws
     * nothing.
     */
    boolean render(AudioBlock target, float[] samples, ChannelEntry entry, int index, boolean mono);

    ColorValue getLevelStyle();

    ColorValue getGainStyle();
}
