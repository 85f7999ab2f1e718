package blob.channel;

import blob.dsp.PeakScaler;
import blob.model2.ValueModel;

/**
 * An entry of a level scale: its enable switch and its trim, which is its gain. It scales the
 * peaks it is given and tells where it stands on the scale.
 */
public abstract class ScaleEntry implements ChannelEntry {
    protected int index;
    private ValueModel<Boolean> enabled;
    private ValueModel<Float> trim;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return String.valueOf(index + 1);
    }

    @Override
    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public ValueModel<Float> getTrim() {
        return trim;
    }

    public void setTrim(ValueModel<Float> trim) {
        this.trim = trim;
    }

    @Override
    public ValueModel<Float> getGain() {
        return trim;
    }

    /**
     * Applies this entry to the target peaks; answers whether the entry is enabled.
     */
    public abstract boolean process(PeakScaler config, float[] targetPeak, ChannelEntry sender, int index, boolean dirty);

    public abstract float getPosition(LevelContext config, ChannelEntry sender, int index);

    public abstract float getCenter(LevelContext config, ChannelEntry sender, int index);
}
