/*
 * Adapts one band source into a channel entry that acts as its own host. The model passed as
 * property sets the horizontal position and is returned by getGain. The owner's gain model sets
 * the vertical position. The owner's active flag enables the response, and values are written
 * through the owner. The mode model comes from the constructor, while the enabled, lower, label
 * and unit values are delegated to the owner.
 */
package blob.curve;

import blob.entries.BandSource;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.entries.Dsp;
import blob.entries.Scales;
import blob.model2.ValueModel;
import blob.filter.FilterResponse;
import blob.tree4.ControlBase;

class BandBase extends ControlBase implements ChannelEntry, ChannelHost {
    /**
     * property drives getPosition and getGain, and band is returned by getMode. id is the value
     * reported by getIndex.
     */
    BandBase(BandSource owner, int id, ValueModel property, ModeMapper band) {
        this.owner = owner;
        this.gainProperty = property;
        this.indexProperty = band;
        this.index = id;
    }

    private final ValueModel<Integer> indexProperty;
    private final ValueModel<Float> gainProperty;
    private final BandSource owner;
    private final int index;

    @Override
    public final ChannelHost getHost() {
        return this;
    }

    /**
     * Dsp.process fills the response using this entry as both entry and host. The band then counts
     * as active when the owner has no active model or that model holds true. The mode and st
     * arguments are not used.
     */
    @Override
    public final boolean fillResponse(FilterResponse p, float[] sm, ChannelEntry mode, int slot, boolean st) {
        Dsp.process(this, p, sm, slot, this);
        ValueModel<Boolean> m;
        return (m = owner.getActiveModel()) == null || m.getValue();
    }

    @Override
    public float getPosition(Scales scale, ChannelEntry module, int index) {
        var color = gainProperty.getStyle();
        // The value passes through its style's normalize and denormalize steps before the scale's
        // x axis turns it into a normalised position.
        float x = color.denormalize(color.normalize(gainProperty.getValue()));
        return scale.getXScale().normalize(x);
    }

    @Override
    public final float getAlpha(Scales scale, ChannelEntry module, int index) {
        var property = owner.getGainModel();
        var color = property.getStyle();
        float db = color.denormalize(color.normalize(property.getValue()));
        // The result is inverted so that a higher gain gives a smaller value. A y-normalised level
        // of 0.75 returns 0.25.
        return 1 - scale.getYScale().normalize(db);
    }

    @Override
    public final ValueModel<Boolean> getEnabled() {
        return owner.getActiveModel();
    }

    @Override
    public final ValueModel<Float> getLowerModel() {
        return owner.getGainModel();
    }

    @Override
    public final ValueModel<Float> getRangeModel() {
        // Bands of this kind never offer a range model.
        return null;
    }

    @Override
    public final String getLabel() {
        return owner.getLabel();
    }

    @Override
    public final String getUnit() {
        return owner.getUnit();
    }

    @Override
    public final int getIndex() {
        return index;
    }

    /**
     * Writes go to the owner, and onParameterChange routes through this method as well.
     */
    @Override
    public final void set(Object value) {
        owner.set(value);
    }

    @Override
    public final void onParameterChange(ChannelEntry module, int voice, Object value) {
        set(value);
    }

    @Override
    public final ValueModel<Integer> getMode() {
        return indexProperty;
    }

    @Override
    public final int getSlot(ChannelEntry channel, int voice) {
        // Every voice maps to slot 0.
        return 0;
    }

    @Override
    public final ValueModel<Float> getGain() {
        return gainProperty;
    }
}
