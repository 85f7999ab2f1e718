package blob.channel;

import blob.model2.ValueModel;

/**
 * What a strip is bound to: its own switch, its switches by index, its meter value and the value
 * of the group it shows.
 */
public class StripBinding {
    public ValueModel<Boolean> model;
    public ValueModel[] models = new ValueModel[0];
    public float meterValue;
    public ValueModel<Integer> groupValue;
    /**
     * The name the strip shows.
     */
    public Channel.NameModel textSource;

    public StripBinding() {
    }

    public StripBinding(Channel.NameModel textSource) {
        this.textSource = textSource;
    }
}
