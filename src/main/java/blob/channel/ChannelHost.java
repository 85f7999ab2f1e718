package blob.channel;

import blob.dx.Curve;
import blob.filter.FilterResponse;
import blob.wx.AudioBlock;
import blob.entries.Scales;

import java.util.Arrays;

/**
 * Owner that an equalizer section or band is built for and reports to.
 */
public interface ChannelHost {

    /**
     * Told when a parameter of one of its bands changes; an owner that keeps nothing of its own
     * ignores it.
     */
    default void onParameterChange(ChannelEntry entry, int parameter, Object value) {
    }

    /**
     * Where the band's parameter sits along its scale, as a fraction; the middle where the owner
     * places nothing.
     */
    default float getPosition(Scales context, ChannelEntry entry, int parameter) {
        return 0.5f;
    }

    /**
     * How opaque the band is drawn, from 0 to 1; fully where the owner does not fade it.
     */
    default float getAlpha(Scales context, ChannelEntry entry, int parameter) {
        return 1f;
    }

    /**
     * The slot that the band's parameter takes; 0 where the owner has one slot only.
     */
    default int getSlot(ChannelEntry entry, int parameter) {
        return 0;
    }

    /**
     * Fills the response with the band's filter curve; an owner without a filter adds nothing, so
     * all are 0. Returns whether it filled a curve.
     */
    default boolean fillResponse(FilterResponse filter, float[] response, ChannelEntry entry, int unit, boolean linear) {
        Arrays.fill(response, 0f);
        return false;
    }

    /**
     * Renders the band's curve into the samples; an owner without a curve draws nothing, so all
     * are 0. Returns whether it drew.
     */
    default boolean process(AudioBlock renderer, float[] samples, ChannelEntry entry, int unit, boolean linear) {
        Arrays.fill(samples, 0f);
        return false;
    }

    /**
     * The band's gain on the curve at the point; none where the owner shapes nothing.
     */
    default float gainAt(Curve curve, ChannelEntry entry, int point) {
        return 0f;
    }

    /**
     * How much the band attenuates the curve at the point; none where the owner shapes nothing.
     */
    default float attenuation(Curve curve, ChannelEntry entry, int point) {
        return 0f;
    }

    /**
     * The band's rank when bands overlap at the point; 0 where the owner ranks none.
     */
    default int priority(ChannelEntry entry, int point) {
        return 0;
    }
}
