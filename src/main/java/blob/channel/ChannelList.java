package blob.channel;

import java.util.List;

import blob.model2.ValueModel;

/**
 * A section with one value an entry of a fixed list, each value bound by the entry's index: the
 * marks of a fader scale, in dB from the top, and the travel of the fader at each.
 */
public class ChannelList extends ChannelSet {
    /**
     * The marks of a fader scale, in dB.
     */
    public static final float[] ENTRIES = {10f, 5f, 0f, -5f, -10f, -20f, -30f, -40f, -50f, -60f};

    public ChannelList(float[] entries) {
        super(entries);
    }

    /**
     * The value of each entry, in entry order.
     */
    public void setValues(List<? extends ValueModel<?>> values) {
        setModels(values);
    }
}
