package blob.page;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.sections.DynamicsSection;

/**
 * The dynamics or filter page of an element: its output level, bypass and the entries it chains.
 */
public final class ChainState extends DynamicsSection {
    public ValueModel<Float> level;
    public ValueModel<Boolean> bypass;
    public ChannelEntry[] entries;

    public void setLevel(final ValueModel<Float> level) {
        this.level = level;
    }

    public void setBypass(final ValueModel<Boolean> bypass) {
        this.bypass = bypass;
    }

    public void setEntries(final ChannelEntry[] entries) {
        this.entries = entries;
    }
}
