package blob.gauge;

import blob.channel.ChannelEntry;
import blob.dsp.CurveRenderer;

/**
 * What an EQ view asks of the effect whose bands it draws: where a band's values sit in the view,
 * the band's curve, and how a parameter scales it.
 */
public interface ChannelPort {
    float getParamValue(ChannelRef ref, ChannelEntry entry, int param);

    /**
     * Draws the band's curve into the points; whether the band is on.
     */
    boolean renderCurve(CurveRenderer dst, float[] response, ChannelEntry entry, int index, boolean linear);

    int getIndex(ChannelEntry entry, int index);

    float getOffset(int index);
}
