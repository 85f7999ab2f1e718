package blob.factory;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;

/**
 * A parameter group with the rows of its units and the phantom power switch of its input, as the
 * preamp page builds it.
 */
public class ParamGroup extends blob.tree4.ParamGroup {
    private ChannelEntry[] units = new ChannelEntry[0];
    private ValueModel<Boolean> phantom;

    public ChannelEntry[] getUnits() {
        return units;
    }

    public void setUnits(ChannelEntry[] units) {
        this.units = units;
    }

    public ValueModel<Boolean> getPhantom() {
        return phantom;
    }

    public void setPhantom(ValueModel<Boolean> phantom) {
        this.phantom = phantom;
    }
}
