package blob.models;

import blob.channel.ChannelEntry;
import blob.dw.Dynamics;
import blob.model2.ValueModel;

/**
 * The filter section of a channel: its on switch, its amount and its filters, high-pass first.
 */
public class FilterSection extends Dynamics {
    private ValueModel<?> toggle;
    private ValueModel<?> amount;
    private ChannelEntry[] filters = new ChannelEntry[0];

    public ValueModel<?> getToggle() {
        return toggle;
    }

    public void setToggle(ValueModel<?> toggle) {
        this.toggle = toggle;
    }

    public void setAmount(ValueModel<?> amount) {
        this.amount = amount;
    }

    public void setFilters(ChannelEntry[] filters) {
        this.filters = filters;
    }
}
