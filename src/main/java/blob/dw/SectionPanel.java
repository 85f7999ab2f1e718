package blob.dw;

import blob.channel.ChannelEntry;
import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * A section of a channel: its input switch, its output level and the entries it shows.
 */
public class SectionPanel extends ControlBase {
    private ValueModel<Boolean> inputSection;
    private ValueModel<Float> outputSection;
    private ChannelEntry[] channels = new ChannelEntry[0];

    public void setInputSection(ValueModel<Boolean> inputSection) {
        this.inputSection = inputSection;
    }

    public void setOutputSection(ValueModel<Float> outputSection) {
        this.outputSection = outputSection;
    }

    public ChannelEntry[] getChannels() {
        return channels;
    }

    public void setChannels(ChannelEntry[] channels) {
        this.channels = channels;
    }

    /**
     * Tells the views of the section that its entries have changed.
     */
    public void refresh() {
        invalidate();
    }
}
