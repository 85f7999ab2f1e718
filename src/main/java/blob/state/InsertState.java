package blob.state;

import blob.model2.ValueModel;

/**
 * The state of an insert slot: the level of its wet and of its dry signal.
 */
public class InsertState {

    public final ValueModel<Float> wet;
    public final ValueModel<Float> dry;

    public InsertState(ValueModel<Float> wet, ValueModel<Float> dry) {
        this.wet = wet;
        this.dry = dry;
    }
}
