package blob.band;

import blob.model2.ValueModel;

/**
 * One band of a side-chain key filter: its frequency and its filter type.
 */
public class KeyBand {
    private final ValueModel<Float> frequency;
    private final ValueModel<Integer> type;

    public KeyBand(ValueModel<Float> frequency, ValueModel<Integer> type) {
        this.frequency = frequency;
        this.type = type;
    }

    public ValueModel<Float> getFrequency() {
        return frequency;
    }

    public ValueModel<Integer> getType() {
        return type;
    }
}
