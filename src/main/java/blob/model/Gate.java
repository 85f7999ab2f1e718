package blob.model;

import blob.compressor.ExtendedCompressor;
import blob.model2.ValueModel;
import blob.state.ProcessorState;

/**
 * A noise gate: threshold, range, attack, hold and release on top of the dynamics processor.
 */
public class Gate extends ExtendedCompressor {
    public static final int KIND = 0;

    public Gate(ProcessorState state) {
        super(state, KIND);
    }

    public void setRange(ValueModel<Float> range) {
        putParam("range", range);
    }
}
