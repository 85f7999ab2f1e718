package blob.model;

import blob.model2.ValueModel;

/**
 * The colour settings of a layer: the colour mode, and the value of the fixed colour.
 */
public final class LayerSnapshot {
    public int index;
    public ValueModel<Integer> modeValue;

    public LayerSnapshot(int index, ValueModel<Integer> modeValue) {
        this.index = index;
        this.modeValue = modeValue;
    }
}
