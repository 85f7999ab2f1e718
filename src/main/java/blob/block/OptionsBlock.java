package blob.block;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;

/**
 * The options of a bus element: its limit switch, its range and its curves.
 */
public class OptionsBlock {
    private ValueModel<Boolean> limit;
    private ValueModel<Float> range;
    private ChannelEntry[] curves = new ChannelEntry[0];

    public ValueModel<Boolean> getLimit() {
        return limit;
    }

    public void setLimit(ValueModel<Boolean> limit) {
        this.limit = limit;
    }

    public ValueModel<Float> getRange() {
        return range;
    }

    public void setRange(ValueModel<Float> range) {
        this.range = range;
    }

    public void setCurves(ChannelEntry[] curves) {
        this.curves = curves;
    }
}
