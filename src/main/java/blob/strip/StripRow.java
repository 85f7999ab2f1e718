package blob.strip;

import blob.model2.ValueModel;

/**
 * One channel row of a strip layout: the channel number it shows, its source value, its gain and
 * an optional extra value.
 */
public class StripRow {
    public final int index;
    private ValueModel<?> source;
    private ValueModel<?> gain;
    private ValueModel<?> extra;

    public StripRow(int index) {
        this.index = index;
    }

    public ValueModel<?> getSource() {
        return source;
    }

    public void setSource(ValueModel<?> source) {
        this.source = source;
    }

    public ValueModel<?> getGain() {
        return gain;
    }

    public void setGain(ValueModel<?> gain) {
        this.gain = gain;
    }

    public ValueModel<?> getExtra() {
        return extra;
    }

    public void setExtra(ValueModel<?> extra) {
        this.extra = extra;
    }
}
