package blob.ut;

import blob.dw.Link;
import blob.model2.ValueModel;

/**
 * The settings of a channel: whether it is on and stereo, its link group, its links and the
 * value that selects its mode.
 */
public class ChannelSettings {

    public boolean enabled = true;
    public boolean stereo;
    public ValueModel<Integer> linkGroup;
    public Link[] links = new Link[0];
    private ValueModel<Integer> valueModel;

    public ChannelSettings() {
    }

    public ValueModel<Integer> getValueModel() {
        return valueModel;
    }

    public void setValueModel(ValueModel<Integer> valueModel) {
        this.valueModel = valueModel;
    }
}
