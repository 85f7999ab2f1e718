package blob.input;

import blob.model2.ValueModel;

/**
 * The preamp of a channel's input: the model of its gain and the model of its phase switch.
 */
public class PreampInfo {
    public final ValueModel<Float> source;
    public final ValueModel<Boolean> label;

    public PreampInfo(ValueModel<Float> source, ValueModel<Boolean> label) {
        this.source = source;
        this.label = label;
    }
}
