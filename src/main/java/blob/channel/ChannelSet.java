package blob.channel;

import java.util.ArrayList;
import java.util.List;

import blob.model2.ValueModel;

/**
 * A section of channel units that may also carry a row of band models, one per band frequency
 * (the bands of a graphic equalizer).
 */
public class ChannelSet extends ChannelBase {
    /**
     * The 31 bands of a third-octave graphic equalizer, 20 Hz to 20 kHz.
     */
    public static final float[] DEFAULT = {
        20f, 25f, 31.5f, 40f, 50f, 63f, 80f, 100f, 125f, 160f, 200f, 250f, 315f, 400f, 500f, 630f,
        800f, 1000f, 1250f, 1600f, 2000f, 2500f, 3150f, 4000f, 5000f, 6300f, 8000f, 10000f, 12500f,
        16000f, 20000f
    };

    private final float[] bands;
    private List<? extends ValueModel<?>> models = new ArrayList<>();

    public ChannelSet() {
        this(new float[0]);
    }

    public ChannelSet(float[] bands) {
        super(null);
        this.bands = bands;
    }

    public float[] getBands() {
        return bands;
    }

    public List<? extends ValueModel<?>> getModels() {
        return models;
    }

    public void setModels(List<? extends ValueModel<?>> models) {
        this.models = models;
    }

    /**
     * The band models, as the graphs and the reset of the section read its levels.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<ValueModel<Float>> getLevels() {
        return (List<ValueModel<Float>>) models;
    }

    /**
     * The band frequencies, one a level.
     */
    @Override
    public float[] getLevelValues() {
        return bands;
    }
}
