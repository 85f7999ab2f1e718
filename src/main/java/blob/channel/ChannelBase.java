package blob.channel;

import blob.model2.ValueModel;

/**
 * An equalizer section: its bands and the switch that enables the whole section.
 */
public class ChannelBase {
    protected final Object owner;
    private ValueModel<Boolean> enabled;
    private ChannelEntry[] units = new ChannelEntry[0];

    public ChannelBase(Object owner) {
        this.owner = owner;
    }

    public ValueModel<Boolean> getEnabled() {
        return enabled;
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
    }

    public ChannelEntry[] getUnits() {
        return units;
    }

    public void setUnits(ChannelEntry[] units) {
        this.units = units;
    }

    /**
     * Whether the section and the band at the index are both on; a missing switch counts as on.
     */
    public boolean isBandEnabled(int index) {
        if (enabled != null && !Boolean.TRUE.equals(enabled.getValue())) {
            return false;
        }
        if (index < 0 || index >= units.length) {
            return false;
        }
        ValueModel<Boolean> band = units[index].getEnabled();
        return band == null || Boolean.TRUE.equals(band.getValue());
    }
}
