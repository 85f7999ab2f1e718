package blob.unit;

import blob.channel.ChannelSet;
import blob.channel.ChannelUnit;
import blob.effect.BypassableControl;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A graphic equaliser: one level per band, and the switch that turns it on.
 */
public class BandList extends BypassableControl {
    /**
     * The band count of a graphic equaliser of third octaves.
     */
    public static final int DEFAULT_LAYOUT = 31;

    public final ValueModel<Float>[] bands;
    private ValueModel<Boolean> enabled;

    @SuppressWarnings("unchecked")
    public BandList(int count) {
        this.bands = (ValueModel<Float>[]) new ValueModel[count];
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
        setAttribute("enabled", enabled);
    }

    /**
     * Takes the bands in order; a list longer than the band count fills only the first ones.
     */
    public void setBands(List<ValueModel<Float>> levels) {
        for (int i = 0; i < bands.length && i < levels.size(); i++) {
            bands[i] = levels.get(i);
        }
        setLevels(levels);
    }

    @Override
    public int getType() {
        return 5;
    }

    public ValueModel<Float>[] getBands() {
        return bands;
    }

    /**
     * The same as {@link #setBands(List)}: the band gains in band order.
     */
    public void setBandGains(List<ValueModel<Float>> gains) {
        setBands(gains);
    }

    @Override
    public List<ValueModel<Float>> getLevels() {
        return new ArrayList<>(Arrays.asList(bands));
    }

    @Override
    public List<ValueModel<Float>> getParameters() {
        return getLevels();
    }

    @Override
    public ChannelUnit[] getOutputs() {
        return new ChannelUnit[0];
    }

    /**
     * The centre frequencies of the bands: the third octaves from 20 Hz to 20 kHz.
     */
    @Override
    public float[] getLevelValues() {
        return Arrays.copyOf(ChannelSet.DEFAULT, bands.length);
    }

    @Override
    public void applyValues(Object owner) {
        for (ValueModel<Float> band : bands) {
            if (band != null) {
                band.update(band.getValue(), owner);
            }
        }
    }
}
